/*
 * Plugin entry point that creates the shared state the other classes reach through the static
 * instance: loaded chat types, loaded items, and each player's selected named chat. On enable it
 * starts the update check, fills types and items from the config, registers the chat listener and
 * binds the three commands.
 */
package it.zallavex.chatdistanceplus;

import it.zallavex.chatdistanceplus.commands.ChatCommand;
import it.zallavex.chatdistanceplus.commands.ItemCommand;
import it.zallavex.chatdistanceplus.commands.ReloadCommand;
import it.zallavex.chatdistanceplus.listeners.AsyncChat;
import it.zallavex.chatdistanceplus.objects.Chat;
import it.zallavex.chatdistanceplus.objects.Item;
import it.zallavex.chatdistanceplus.utils.UpdateChecker;
import it.zallavex.chatdistanceplus.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatDistancePlus extends JavaPlugin {

    private static ChatDistancePlus instance;
    private ArrayList<Chat> chats;
    private ArrayList<Item> items;
    private ConcurrentHashMap<Player, String> players;

    @Override
    public void onEnable() {
        // Set first, because UpdateChecker and Utils read getInstance during enable, and Utils
        // keeps it in a static field on first use.
        instance = this;

        // The collections must exist before Utils.loadAll fills them; reload clears and refills
        // these same objects.
        chats = new ArrayList<>();
        items = new ArrayList<>();
        // Written by the chat command and read by the async chat listener; a player with no entry
        // chats by distance.
        players = new ConcurrentHashMap<>();

        new UpdateChecker();

        Utils.loadAll();
        saveDefaultConfig();
        loadMessage();
        registerListeners();

        // Each name and alias must be declared in plugin.yml, since AbstractCommand looks them up
        // with getCommand.
        new ReloadCommand(this,"chatreload");
        new ItemCommand(this,"chatitem");
        new ChatCommand(this,"chat","c");
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new AsyncChat(),this);
    }

    private void loadMessage() {
        Bukkit.getConsoleSender().sendMessage("§a==================================");
        Bukkit.getConsoleSender().sendMessage("§aChatDistance by ExampleAuthor loaded!");
        Bukkit.getConsoleSender().sendMessage("§aVersion: "+getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage("§a==================================");
    }

    public ArrayList<Chat> getChats() {
        return chats;
    }

    public ArrayList<Item> getItems() { return items; }

    public ConcurrentHashMap<Player, String> getPlayers() { return players; }

    public static ChatDistancePlus getInstance() { return instance; }
}
