/*
 * Lets a player select a named chat from the "chats" config section, or go back to distance chat
 * by giving the configured global chat name. The selection is stored in the plugin's player map,
 * which the chat listener reads on every message.
 */
package it.zallavex.chatdistanceplus.commands;

import it.zallavex.chatdistanceplus.ChatDistancePlus;
import it.zallavex.chatdistanceplus.handlers.AbstractCommand;
import it.zallavex.chatdistanceplus.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatCommand extends AbstractCommand {

    public ChatCommand(JavaPlugin instance, String command, String... aliases) {
        super(instance, command,aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        Player player = getPlayerSender(sender);

        // Each check throws CommandException, which AbstractCommand turns into a message, so a
        // failed check ends the command.
        minArgs(args,1,ChatDistancePlus.getInstance().getConfig().getString("messages.chatError"));

        // The global name is compared ignoring case; any other argument must be a key under
        // "chats" and is stored lower-cased, so "/chat Staff" selects "staff".
        if(!args[0].equalsIgnoreCase(ChatDistancePlus.getInstance().getConfig().getString("chat.globalChatName"))) {
            // The chat must exist before the permission check, so an unknown name reports "not
            // exist" rather than a missing permission.
            isNull(ChatDistancePlus.getInstance().getConfig().getString("chats." + args[0].toLowerCase()), ChatDistancePlus.getInstance().getConfig().getString("messages.chatNotExist"));
            hasPermission(sender,"chatdistance.chat."+args[0].toLowerCase());
            ChatDistancePlus.getInstance().getPlayers().put(player,args[0].toLowerCase());
            // The action bar echoes the argument as typed, not lower-cased.
            Utils.sendActionBar(player, ChatDistancePlus.getInstance().getConfig().getString("messages.chatUse").replace("%chat%",args[0]));
        }else {
            ChatDistancePlus.getInstance().getPlayers().remove(player);
            Utils.sendActionBar(player, ChatDistancePlus.getInstance().getConfig().getString("messages.chatGlobal"));
        }
    }
}
