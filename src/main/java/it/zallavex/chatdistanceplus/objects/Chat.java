package it.zallavex.chatdistanceplus.objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A chat type from types.<key>: a message starting with the prefix goes as far as the distance.
 * A null format keeps the event's one.
 */
@Getter
@AllArgsConstructor
public class Chat {

    private String key;
    private String prefix;
    private String format;
    private int distance;
}
