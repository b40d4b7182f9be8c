/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private String displayName;
    private boolean hasMeta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return hasMeta;
    }

    /** A copy: changes count once given back to setItemMeta. */
    public ItemMeta getItemMeta() {
        String[] name = {displayName};
        return new ItemMeta() {
            public boolean hasDisplayName() {
                return name[0] != null;
            }

            public String getDisplayName() {
                return name[0];
            }

            public void setDisplayName(String displayName) {
                name[0] = displayName;
            }
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        hasMeta = true;
        return true;
    }
}
