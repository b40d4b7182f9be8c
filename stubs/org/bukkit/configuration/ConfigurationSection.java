/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    /** The keys in file order; the stand-in lists the top level only, whatever deep says. */
    Set<String> getKeys(boolean deep);
}
