/* Stand-in for the Bukkit/Spigot server API, not the real one: only what the plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs on a daemon thread; a task that throws is reported on the console, and the server goes on. */
    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        Thread thread = new Thread(() -> {
            try {
                run();
            } catch (Throwable exc) {
                Bukkit.getConsoleSender().sendMessage("[WARN] An asynchronous task failed: " + exc);
            }
        });
        thread.setDaemon(true);
        thread.start();
        return new BukkitTask() {
        };
    }
}
