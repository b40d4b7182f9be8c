/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

    /** Gives back what did not fit, by index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack getItemInMainHand();
}
