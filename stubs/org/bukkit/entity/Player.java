/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.entity;

import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

    World getWorld();

    Location getLocation();

    PlayerInventory getInventory();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    Spigot spigot();

    abstract class Spigot {

        public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
