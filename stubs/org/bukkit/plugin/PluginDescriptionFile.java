/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.plugin;

import java.util.Map;

/** What plugin.yml says. */
public final class PluginDescriptionFile {

    private final String version;

    public PluginDescriptionFile(Map<?, ?> yaml) {
        this.version = String.valueOf(yaml.get("version"));
    }

    public String getVersion() {
        return version;
    }
}
