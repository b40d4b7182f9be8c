/*
 * Translates '&' color codes once when built, then replaces %placeholder% tokens, so inserted
 * values such as player names are never color-translated.
 */
package it.zallavex.chatdistanceplus.builders;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class MessageBuilder {

    private String message;

    public MessageBuilder(String msg) {
        this.message = ChatColor.translateAlternateColorCodes('&',msg);
    }

    public MessageBuilder player(Player player) {
        message = message.replace("%player%",player.getName());
        return this;
    }

    public MessageBuilder replacer(String placeholder, String result) {
        // The name is wrapped in percent signs, so replacer("chat", "staff") turns "%chat%" into
        // "staff".
        message = message.replace("%"+placeholder+"%",result);
        return this;
    }

    public String build() {
        return message;
    }

}
