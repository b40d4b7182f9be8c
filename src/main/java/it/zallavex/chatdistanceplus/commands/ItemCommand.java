/*
 * Gives the sender one configured item, looked up by its config key, with its display name applied
 * so Utils.getItem will later recognize it when held.
 */
package it.zallavex.chatdistanceplus.commands;

import it.zallavex.chatdistanceplus.ChatDistancePlus;
import it.zallavex.chatdistanceplus.builders.ItemBuilder;
import it.zallavex.chatdistanceplus.handlers.AbstractCommand;
import it.zallavex.chatdistanceplus.objects.Item;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemCommand extends AbstractCommand {

    public ItemCommand(JavaPlugin instance, String command, String... aliases) {
        super(instance, command,aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        Player player = getPlayerSender(sender);

        hasPermission(sender,"chatdistance.getitem");

        // Permission is checked before arguments, so a sender without permission never sees the
        // usage error.
        minArgs(args,1,ChatDistancePlus.getInstance().getConfig().getString("messages.itemError"));

        Item item = getItem(args[0]);

        isNull(item,ChatDistancePlus.getInstance().getConfig().getString("messages.itemNotExist"));

        // The display name is what chat matching compares, so it must match the configured name
        // after color codes are stripped.
        player.getInventory().addItem(new ItemBuilder(item.getItem()).setName(item.getName()).build());

        sendMessage(sender, ChatDistancePlus.getInstance().getConfig().getString("messages.getItem"));
    }

    private Item getItem(String item) {
        // Key comparison is case-sensitive and returns the first match, or null, which isNull
        // turns into the "not exist" message.
        return ChatDistancePlus.getInstance().getItems().stream().filter(s->s.getKey().equals(item)).findFirst().orElse(null);
    }
}
