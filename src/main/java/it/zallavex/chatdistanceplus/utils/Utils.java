/*
 * Routes each chat message. A player with a selected named chat reaches only holders of that
 * chat's permission; otherwise the message is held to the sender's world and then cut by distance,
 * using a held item's settings, a message prefix's chat type, or the default "chat.distance".
 * Spies are re-added after each filter. loadAll builds the chat type and item lists these checks
 * read.
 */
package it.zallavex.chatdistanceplus.utils;

import it.zallavex.chatdistanceplus.ChatDistancePlus;
import it.zallavex.chatdistanceplus.objects.Chat;
import it.zallavex.chatdistanceplus.objects.Item;

import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Utils {

    /**
     * Read once when the class is first used, so ChatDistancePlus must set its instance before
     * anything touches Utils.
     */
    static ChatDistancePlus instance = ChatDistancePlus.getInstance();

    public static void setChat(AsyncPlayerChatEvent e) {
        Chat chat = getChat(e);
        Item item = getItem(e);

        // Players who selected a named chat only reach members of that chat (plus spies)
        if (instance.getPlayers().containsKey(e.getPlayer())) {
            // The stored chat name is re-checked on each message, so removing the permission takes
            // effect on the next message.
            if (e.getPlayer().hasPermission("chatdistance.chat." + instance.getPlayers().get(e.getPlayer()))) {
                e.getRecipients().removeAll(e.getRecipients().stream().filter(p -> !p.hasPermission("chatdistance.chat." + instance.getPlayers().get(e.getPlayer()))).collect(Collectors.toList()));
                e.getRecipients().addAll(Bukkit.getOnlinePlayers().stream().filter(p -> p.hasPermission("chatdistance.spy")).collect(Collectors.toList()));
                e.setFormat(ChatColor.translateAlternateColorCodes('&', instance.getConfig().getString("chats." + instance.getPlayers().get(e.getPlayer()))));
            }else {
                // Losing the permission drops the selection, so this message and later ones go by
                // distance.
                instance.getPlayers().remove(e.getPlayer());
                sendActionBar(e.getPlayer(), instance.getConfig().getString("messages.chatPermission"));
                // The recursive call cannot loop: the entry was just removed, so it takes the
                // distance branch.
                setChat(e);
            }
        } else {
            // Other worlds are removed first; the distance filters below only compare recipients
            // in the sender's world.
            e.getRecipients().removeAll(e.getRecipients().stream().filter(p -> !p.getWorld().getName().equals(e.getPlayer().getWorld().getName())).collect(Collectors.toList()));
            e.getRecipients().addAll(Bukkit.getOnlinePlayers().stream().filter(p -> p.hasPermission("chatdistance.spy")).collect(Collectors.toList()));

            // A recognized held item wins over a chat prefix, but only with that item's
            // permission; without it the prefix or default rules apply.
            if (item != null) {
                if (e.getPlayer().hasPermission("chatdistance.item." + item.getKey()))
                    setFormat(e, item.getDistance(), item.getFormat());
                else
                    setChat(e, chat);
            } else {
                setChat(e, chat);
            }
        }
    }

    private static void setFormat(AsyncPlayerChatEvent e, int distance, String format) {
        // Recipients at or beyond the limit are removed: with distance 20, a player 20 blocks away
        // is dropped and one 19.5 away keeps the message.
        e.getRecipients().removeAll(e.getRecipients().stream().filter(p -> p.getWorld().getName().equals(e.getPlayer().getWorld().getName())).filter(p -> p.getLocation().distance(e.getPlayer().getLocation()) >= distance).collect(Collectors.toSet()));
        e.getRecipients().addAll(Bukkit.getOnlinePlayers().stream().filter(p -> p.hasPermission("chatdistance.spy")).collect(Collectors.toList()));

        // A null format, from useCustomFormat being false, leaves the event's current format.
        if (format != null)
            e.setFormat(format);
    }

    private static void setChat(AsyncPlayerChatEvent e, Chat chat) {
        if (chat == null) {
            e.getRecipients().removeAll(e.getRecipients().stream().filter(p -> p.getWorld().getName().equals(e.getPlayer().getWorld().getName())).filter(p -> p.getLocation().distance(e.getPlayer().getLocation()) >= instance.getConfig().getInt("chat.distance")).collect(Collectors.toSet()));
            e.getRecipients().addAll(Bukkit.getOnlinePlayers().stream().filter(p -> p.hasPermission("chatdistance.spy")).collect(Collectors.toList()));
        } else {
            // Without the type permission the prefix is ignored: the default distance applies and
            // the prefix stays in the message.
            if (e.getPlayer().hasPermission("chatdistance.type." + chat.getKey())) {
                setFormat(e, chat.getDistance(), chat.getFormat());
                // Removes the prefix followed by a space, then any other occurrence: with prefix
                // "!", "! hi" becomes "hi".
                e.setMessage(e.getMessage().replace(chat.getPrefix() + " ", "").replace(chat.getPrefix(), ""));
            } else {
                e.getRecipients().removeAll(e.getRecipients().stream().filter(p -> p.getWorld().getName().equals(e.getPlayer().getWorld().getName())).filter(p -> p.getLocation().distance(e.getPlayer().getLocation()) >= instance.getConfig().getInt("chat.distance")).collect(Collectors.toSet()));
                e.getRecipients().addAll(Bukkit.getOnlinePlayers().stream().filter(p -> p.hasPermission("chatdistance.spy")).collect(Collectors.toList()));

            }
        }
    }

    public static Chat getChat(AsyncPlayerChatEvent e) {
        for (Chat chat : instance.getChats()) {
            // Compares against the lower-cased message; the first type in load order whose prefix
            // matches wins.
            if (e.getMessage().toLowerCase().startsWith(chat.getPrefix()))
                return chat;
        }
        return null;
    }

    public static Item getItem(AsyncPlayerChatEvent e) {
        for (Item item : instance.getItems()) {
            // Matches the held item by display name only, ignoring colors on both sides, so any
            // item renamed to the same text counts.
            if (e.getPlayer().getInventory().getItemInMainHand() != null && e.getPlayer().getInventory().getItemInMainHand().hasItemMeta() && e.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasDisplayName() && ChatColor.stripColor(e.getPlayer().getInventory().getItemInMainHand().getItemMeta().getDisplayName()).equals(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', item.getName()))))
                return item;
        }
        return null;
    }

    public static void loadAll() {
        // Both the "types" and "items" sections must exist, as getConfigurationSection returns
        // null for a missing path.
        for (String chat : instance.getConfig().getConfigurationSection("types").getKeys(false)) {
            instance.getChats().add(new Chat(chat, instance.getConfig().getString("types." + chat + ".prefix"), getCustomFormat("types." + chat), instance.getConfig().getInt("types." + chat + ".distance")));
        }

        for (String item : instance.getConfig().getConfigurationSection("items").getKeys(false)) {
            // Material.valueOf throws IllegalArgumentException for a name that is not an exact
            // material constant, ending the load.
            instance.getItems().add(new Item(item, instance.getConfig().getString("items." + item + ".name"), Material.valueOf(instance.getConfig().getString("items." + item + ".item")), instance.getConfig().getInt("items." + item + ".distance"), getCustomFormat("items." + item)));
        }
    }

    public static String getCustomFormat(String key) {
        // Returns a translated format only when useCustomFormat is true; otherwise null, which
        // setFormat treats as "keep the current format".
        if (instance.getConfig().getBoolean(key + ".useCustomFormat")) {
            return ChatColor.translateAlternateColorCodes('&', instance.getConfig().getString(key + ".customFormat"));
        }
        return null;
    }

    public static void sendActionBar(Player player, String text) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text)));
    }


}
