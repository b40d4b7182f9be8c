/*
 * Checks once, off the main thread, whether the version published on the update endpoint differs
 * from the running plugin version and, if so, prints a notice to the console. Creating the object
 * starts the check.
 */
package it.zallavex.chatdistanceplus.utils;

import it.zallavex.chatdistanceplus.ChatDistancePlus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {
    private URL url;
    private String newVersion;



    /**
     * SneakyThrows lets the checked URL exception escape the constructor without a throws clause.
     */
    @SneakyThrows
    public UpdateChecker() {
        this.url = new URL("https://api.spigotmc.org/legacy/update.php?resource=77061");
        this.check();
    }

    public String getResourceURL() {
        return "https://www.spigotmc.org/resources/chatdistance-1-8-1-16-chat-distance-system-for-rpg-server.77061/";
    }

    public void check() {
        (new BukkitRunnable() {
            @SneakyThrows
            public void run() {
                URLConnection connection = UpdateChecker.this.url.openConnection();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    // Only the first response line is read, and it is taken as the latest version
                    // string.
                    UpdateChecker.this.newVersion = reader.readLine();
                }

                // An exact string comparison, so any difference, newer or older, or a null from an
                // empty reply, prints the notice.
                if (!ChatDistancePlus.getInstance().getDescription().getVersion().equals(UpdateChecker.this.newVersion)) {
                    Bukkit.getConsoleSender().sendMessage("[ChatDistance+] §eNew version found! You are currently running version " + ChatDistancePlus.getInstance().getDescription().getVersion() + ", version " + UpdateChecker.this.newVersion + " is ready to be downloaded on " + UpdateChecker.this.getResourceURL());
                }
            }
        }).runTaskAsynchronously(ChatDistancePlus.getInstance());
    }
}
