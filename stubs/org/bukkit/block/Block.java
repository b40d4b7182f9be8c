/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

    Material getType();
}
