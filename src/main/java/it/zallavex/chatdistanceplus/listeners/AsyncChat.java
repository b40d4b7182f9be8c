/*
 * Chat listener at HIGHEST priority that lets Utils.setChat cut the recipient set, then warns or
 * cancels when nobody besides the sender would see the message. Players with a selected named chat
 * skip that check.
 */
package it.zallavex.chatdistanceplus.listeners;

import it.zallavex.chatdistanceplus.ChatDistancePlus;
import it.zallavex.chatdistanceplus.builders.MessageBuilder;
import it.zallavex.chatdistanceplus.utils.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncChat implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        FileConfiguration config = ChatDistancePlus.getInstance().getConfig();

        Utils.setChat(e);

        // Named-chat messages are never warned about or cancelled, even when nobody else holds the
        // chat's permission.
        if(ChatDistancePlus.getInstance().getPlayers().containsKey(player))
            return;

        // The set includes the sender, so a size of 1 means nobody else is in range; spies added
        // by Utils count, so an online spy prevents the warning.
        if (e.getRecipients().size() <= 1) {
            if (config.getBoolean("chat.enableErrorMessage"))
                player.sendMessage(new MessageBuilder(config.getString("messages.errorMessage")).player(player).build());

            e.setCancelled(config.getBoolean("chat.cancelEvent"));
        }
    }
}
