/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
