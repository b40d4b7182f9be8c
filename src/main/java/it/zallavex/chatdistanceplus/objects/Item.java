package it.zallavex.chatdistanceplus.objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.Material;

/**
 * An item from items.<key>: holding one with this name makes a permitted holder heard as far as
 * the distance. A null format keeps the event's one.
 */
@Getter
@AllArgsConstructor
public class Item {

    private String key;
    private String name;
    private Material item;
    private int distance;
    private String format;
}
