/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

    static StandInServer server;

    private Bukkit() {
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }
}
