/*
 * Base for commands: the constructor binds itself as executor for a command and its aliases,
 * onCommand runs execute, and the helper checks throw CommandException to stop it. The caught
 * exception's message goes to the sender, so each check doubles as the error reply.
 */
package it.zallavex.chatdistanceplus.handlers;

import it.zallavex.chatdistanceplus.ChatDistancePlus;
import it.zallavex.chatdistanceplus.exceptions.CommandException;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractCommand implements CommandExecutor {

    public JavaPlugin instance;

    public AbstractCommand(JavaPlugin plugin, String command, String... aliases) {
        this.instance = plugin;
        // getCommand returns null for a name not declared in plugin.yml, so an undeclared name
        // fails here at enable time.
        plugin.getCommand(command).setExecutor(this);

        if (aliases.length != 0) {
            Arrays.asList(aliases).forEach(s -> plugin.getCommand(s).setExecutor(this));
        }
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        try {
            execute(commandSender, args);
        } catch (CommandException exc) {
            commandSender.sendMessage(exc.getMessage());
        }

        // Returning true even on failure means the platform never prints the plugin.yml usage
        // text.
        return true;
    }

    public abstract void execute(CommandSender sender, String[] args);

    /**
     * Throws when the condition is true, so the argument states the failure case, not the
     * requirement.
     */
    public void condition(boolean condition, String error) {
        if (condition) throw new CommandException(error);
    }

    public void hasPermission(CommandSender sender, String permission) {
        // The permission node is put into the configured message, so "&cMissing %permission%"
        // shows the exact node.
        if (!sender.hasPermission(permission))
            throw new CommandException(ChatColor.translateAlternateColorCodes('&', ChatDistancePlus.getInstance().getConfig().getString("messages.noPermission").replace("%permission%",permission)));
    }

    public void isNull(Object object, String error) {
        // Only this, hasPermission and minArgs translate '&' codes; condition and isInteger send
        // the error as given.
        if (object == null) throw new CommandException(ChatColor.translateAlternateColorCodes('&', error));
    }


    public Player getPlayerSender(CommandSender sender) {
        if (sender instanceof Player)
            return (Player) sender;

        throw new CommandException("You can only perform this command as a player.");
    }

    /**
     * Only checks that the text parses as an int; the value is discarded, so callers parse it
     * again.
     */
    public void isInteger(String number, String error) {
        try {
            Integer.parseInt(number);
        }
        catch (NumberFormatException exc) {
            throw new CommandException(error);
        }
    }

    public void getTargetBlock(Player player, Material material, String error) {
        // Looks at most 30 blocks along the player's line of sight; a null set means only air is
        // seen through.
        Block block = player.getTargetBlock(null, 30);

        if (block == null || !block.getType().equals(material)) {
            throw new CommandException(error);
        }
    }

    public void sendMessage(CommandSender sender, String... message) {
        for (String line : message) {
            // %player% is replaced after color translation, with the sender's name.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line).replace("%player%", sender.getName()));
        }
    }

    public void minArgs(String[] args, int min, String error) {
        if (args.length < min) {
            throw new CommandException(ChatColor.translateAlternateColorCodes('&', error));
        }
    }
}
