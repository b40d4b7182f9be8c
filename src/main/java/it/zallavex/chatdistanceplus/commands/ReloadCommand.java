/*
 * Reloads the config and rebuilds the chat type and item lists in place, so the listener sees new
 * values without a restart.
 */
package it.zallavex.chatdistanceplus.commands;

import it.zallavex.chatdistanceplus.ChatDistancePlus;
import it.zallavex.chatdistanceplus.handlers.AbstractCommand;
import it.zallavex.chatdistanceplus.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ReloadCommand extends AbstractCommand {
    
    public ReloadCommand(JavaPlugin plugin, String command, String... aliases) {
        super(plugin, command,aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Only players can reload, since getPlayerSender throws for any other sender.
        Player player = getPlayerSender(sender);

        hasPermission(sender,"chatdistance.reload");

        ChatDistancePlus.getInstance().saveDefaultConfig();
        ChatDistancePlus.getInstance().reloadConfig();
        // Lists are cleared before loadAll because loadAll only appends; skipping this would
        // duplicate every type and item.
        ChatDistancePlus.getInstance().getChats().clear();
        ChatDistancePlus.getInstance().getItems().clear();

        Utils.loadAll();
        sendMessage(player, ChatDistancePlus.getInstance().getConfig().getString("messages.reloadConfig"));
    }
}
