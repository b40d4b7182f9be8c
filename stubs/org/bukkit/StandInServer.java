/*
 * Stand-in for the Bukkit/Spigot server, not the real one: it loads the plug-in from plugin.yml,
 * enables it, and turns typed lines into players' chat and commands (see README.md).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

    private final PrintStream out;
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    private record Handler(Method method, Listener listener) {
    }

    /** Everything players and the console get is printed on out. */
    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        server.load(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank())
                    server.type(line);
            } catch (Exception exc) {
                server.out.println("[ERROR] " + line + ": " + (exc.getCause() != null ? exc.getCause() : exc));
            }
        }
    }

    /** Reads plugin.yml from the class path and enables its main class, with its data folder in pluginsFolder. */
    @SuppressWarnings("unchecked")
    public void load(File pluginsFolder) throws Exception {
        Map<String, Object> yaml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) yaml.get("commands")).forEach((name, options) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            if (options != null && options.get("aliases") instanceof List<?> aliases)
                aliases.forEach(alias -> commands.put(alias.toString(), command));
        });
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(yaml), new File(pluginsFolder, (String) yaml.get("name")));
        plugin.onEnable();
    }

    public void type(String line) throws Exception {
        String[] words = line.split(" ");
        if (words[0].equals("join")) {
            StandInPlayer player = players.computeIfAbsent(words[1], StandInPlayer::new);
            World world = worlds.computeIfAbsent(words[2], name -> () -> name);
            player.location = new Location(world, Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
            player.permissions = Set.copyOf(Arrays.asList(words).subList(6, words.length));
        } else if (line.startsWith("/")) {
            command(console, line.substring(1));
        } else if (players.containsKey(words[0]) && words.length > 1) {
            String text = line.substring(words[0].length() + 1);
            if (text.startsWith("/"))
                command(players.get(words[0]), text.substring(1));
            else
                chat(players.get(words[0]), text);
        } else {
            out.println("Unknown line: " + line);
        }
    }

    /**
     * When the executor returns false, only the label is printed here, whereas Bukkit sends the
     * usage text from plugin.yml.
     */
    private void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0].toLowerCase());
        if (command == null)
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage("/" + words[0]); // false asks the host to show the usage line
    }

    private void chat(Player player, String message) throws Exception {
        // Handlers run on the calling thread, and the text is formatted with getName; Bukkit fires
        // this event off the main thread and formats with the display name.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<>(players.values()));
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event))
                handler.method.invoke(handler.listener, event);
        }
        if (!event.isCancelled()) {
            String text = String.format(event.getFormat(), player.getName(), event.getMessage());
            event.getRecipients().forEach(recipient -> recipient.sendMessage(text));
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Handlers run in the order of their EventPriority. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plugin argument is ignored, whereas Bukkit also
        // registers the listener's non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.add(new Handler(method, listener));
        }
        handlers.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
    }

    private class StandInPlayer implements Player {

        private final String name;
        private Location location;
        private Set<String> permissions;
        private final List<ItemStack> items = new ArrayList<>();

        private final PlayerInventory inventory = new PlayerInventory() {
            public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
                items.addAll(Arrays.asList(stacks));
                // Leftovers are never reported; a full Bukkit inventory gives back what did not
                // fit.
                return new HashMap<>();
            }

            public ItemStack getItemInMainHand() {
                // Null when nothing was added; Bukkit gives an AIR stack instead.
                return items.isEmpty() ? null : items.get(0);
            }
        };

        private final Spigot spigot = new Spigot() {
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                out.println("[" + name + " " + position.name().toLowerCase().replace('_', ' ') + "] " + BaseComponent.toPlainText(components));
            }
        };

        StandInPlayer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            // Only the permissions listed on the join line count, whereas Bukkit also grants
            // permissions whose default is true, or op for operators.
            return permissions.contains(permission);
        }

        public World getWorld() {
            return location.getWorld();
        }

        public Location getLocation() {
            return location;
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        /** The stand-in world has no blocks. */
        public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
            return null;
        }

        public Spigot spigot() {
            return spigot;
        }
    }
}
