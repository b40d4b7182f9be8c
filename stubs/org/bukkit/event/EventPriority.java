/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
