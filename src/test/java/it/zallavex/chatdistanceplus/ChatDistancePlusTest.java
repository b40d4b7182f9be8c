/*
 * Drives the plug-in end to end: enable() installs a URL handler so the update check reads
 * latestVersion instead of the network, then loads the plug-in into StandInServer and waits for
 * that first check to finish. Each test feeds join, chat and command lines through run, which
 * returns only the output lines printed during that call, and compares them with the expected
 * messages. Players' messages are printed in the order the players first joined, so each expected
 * list follows that order. The last test relies on the update notice that enabling printed for
 * version 9.9.
 */
package it.zallavex.chatdistanceplus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.zallavex.chatdistanceplus.utils.UpdateChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the jobs through the stand-in server, as the start command does. Utils keeps the first
 * plug-in instance, so all tests share one enabled plug-in; each test uses worlds of its own and
 * puts back the permissions and files that it changes.
 */
class ChatDistancePlusTest {

    /**
     * Never cleared, so run marks where its call began and reads only what came after.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Autoflush pushes each println into output at once, so a line is there as soon as the typed
     * line returns.
     */
    private static final StandInServer server = new StandInServer(new PrintStream(output, true, UTF_8));
    /**
     * Volatile because the update check reads it from the thread that opens the connection; 9.9
     * differs from the plug-in's 1.0, so enabling prints the new-version notice.
     */
    private static volatile String latestVersion = "9.9";
    /**
     * Set by whichever thread reads the answer, so awaitUpdateCheck knows which thread to join.
     */
    private static volatile Thread updateCheck;

    /**
     * Static, so one folder is created before enable() and shared by every test.
     */
    @TempDir
    static File plugins;

    @BeforeAll
    static void enable() throws Exception {
        // The update check reads this answer instead of the network.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            // Every https URL, whatever its host or path, gets this connection; for other
            // protocols the factory gives null, which leaves the JDK's own handler. The factory
            // can be set only once per JVM, hence here in the one-time setup.
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    // Nothing to open: the answer comes from memory.
                    public void connect() {
                    }

                    public InputStream getInputStream() {
                        updateCheck = Thread.currentThread();
                        // latestVersion is read at this moment, so a test must set it before it
                        // starts a check.
                        return new ByteArrayInputStream(latestVersion.getBytes(UTF_8));
                    }
                };
            }
        });
        // The data folder becomes plugins/ChatDistancePlus, after the name in plugin.yml; enabling
        // starts the first update check.
        server.load(plugins);
        // Waits so the check's output is already in place before any test slices output.
        awaitUpdateCheck();
    }

    private static void awaitUpdateCheck() throws InterruptedException {
        // Polls up to 500 times 10 ms, about 5 s, for a check to open its connection.
        for (int i = 0; updateCheck == null && i < 500; i++)
            Thread.sleep(10);
        updateCheck.join(5000);
        // Cleared so the next wait looks for a new check rather than this finished one.
        updateCheck = null;
    }

    /** Types the lines and gives back what was printed meanwhile. */
    private static List<String> run(String... lines) throws Exception {
        // A character offset into everything printed so far; lines() then drops the trailing empty
        // line.
        int start = output.toString(UTF_8).length();
        for (String line : lines)
            server.type(line);
        return output.toString(UTF_8).substring(start).lines().toList();
    }

    private static Player player(String name) {
        // Throws if no player of that name ever joined.
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void enablingWritesTheConfigAndRegistersTheCommands() throws Exception {
        assertTrue(new File(plugins, "ChatDistancePlus/config.yml").isFile());
        assertTrue(output.toString(UTF_8).contains("§aVersion: 1.0\n"));
        for (String command : List.of("/chat", "/c", "/chatitem", "/chatreload"))
            assertEquals(List.of("You can only perform this command as a player."), run(command));
        // The reply comes from StandInServer, as no command of that name is registered.
        assertEquals(List.of("Unknown command. Type \"/help\" for help."), run("/nothing"));
    }

    @Test
    void distanceChatReachesNearPlayersOfTheSameWorldAndSpies() throws Exception {
        // Bob at 29.9 hears; Cid at exactly 30 and Dan in another world do not; Spy, 500 away in
        // another world, hears through chatdistance.spy. Joining Spy again without it puts the
        // permission back.
        assertEquals(List.of("[Ann] <Ann> hello", "[Bob] <Ann> hello", "[Spy] <Ann> hello"),
                run("join Ann near 0 0 0", "join Bob near 29.9 0 0", "join Cid near 0 30 0", "join Dan far 1 0 0",
                        "join Spy far 500 0 0 chatdistance.spy", "Ann hello", "join Spy far 500 0 0"));
    }

    @Test
    void aPlayerNobodyHearsIsToldAndTheMessageIsCancelled() throws Exception {
        // Fay at 40 is out of range, and the sender alone counts as nobody, so only the notice is
        // printed.
        assertEquals(List.of("[Eve] §cEve, nobody is near enough to hear you."),
                run("join Eve alone 0 0 0", "join Fay alone 40 0 0", "Eve anyone?"));
    }

    @Test
    void aTypePrefixNeedsItsPermissionToWidenTheRange() throws Exception {
        // With the permission the prefix is removed and the shout format applies: Hal at 99 hears,
        // Ida at 100 does not.
        assertEquals(List.of("[Gus] §6[Shout] Gus: hey", "[Hal] §6[Shout] Gus: hey"),
                run("join Gus shout 0 0 0 chatdistance.type.shout", "join Hal shout 99 0 0", "join Ida shout 100 0 0", "Gus ! hey"));
        // Without it the ! stays in the text, the default format applies, and only the normal 30
        // range holds.
        assertEquals(List.of("[Gus] <Gus> ! hey", "[Hal] <Gus> ! hey"),
                run("join Gus shout 0 0 0", "join Hal shout 29 0 0", "Gus ! hey"));
    }

    @Test
    void chatItemGivesTheItemWhoseHolderIsHeardFarther() throws Exception {
        assertEquals(List.of("[Leo] §aHere is your item."),
                run("join Leo item 0 0 0 chatdistance.getitem chatdistance.item.megaphone", "join Max item 199 0 0", "Leo /chatitem megaphone"));
        ItemStack held = player("Leo").getInventory().getItemInMainHand();
        assertEquals(Material.BLAZE_ROD, held.getType());
        assertEquals("§eMegaphone", held.getItemMeta().getDisplayName());
        assertEquals(List.of("[Leo] §e[Megaphone] Leo: hi", "[Max] §e[Megaphone] Leo: hi"), run("Leo hi"));
        // Leo still holds the rod, but without chatdistance.item.megaphone the range falls back,
        // so Max at 199 is out of reach.
        assertEquals(List.of("[Leo] §cLeo, nobody is near enough to hear you."), run("join Leo item 0 0 0", "Leo hi"));
        ItemStack unnamed = new ItemStack(Material.BLAZE_ROD);
        // Gives a rod that has meta but no display name; Kim, 500 away from Leo, checks that it
        // counts as no item.
        unnamed.setItemMeta(unnamed.getItemMeta());
        run("join Kim item 0 500 0 chatdistance.item.megaphone", "join Lou item 29 500 0");
        player("Kim").getInventory().addItem(unnamed);
        assertEquals(List.of("[Kim] <Kim> hi", "[Lou] <Kim> hi"), run("Kim hi"));
    }

    @Test
    void chatItemErrors() throws Exception {
        // In order: a missing permission, no argument, and an item name the config does not
        // define.
        assertEquals(List.of("[Ned] §cYou need the permission chatdistance.getitem.", "[Ned] §cUsage: /chatitem <item>", "[Ned] §cThat item does not exist."),
                run("join Ned item 5 5 5", "Ned /chatitem megaphone", "join Ned item 5 5 5 chatdistance.getitem", "Ned /chatitem", "Ned /chatitem nothing"));
    }

    @Test
    void aNamedChatReachesItsMembersAndSpiesAtAnyDistance() throws Exception {
        // Members Ola and Pam, 900 away in another world, and spy Ray hear; Quin at 1 lacks the
        // permission and does not.
        assertEquals(List.of("[Ola action bar] You are talking in the staff chat.", "[Ola] §c[Staff] Ola: §fhi", "[Pam] §c[Staff] Ola: §fhi", "[Ray] §c[Staff] Ola: §fhi"),
                run("join Ola staff 0 0 0 chatdistance.chat.staff", "join Pam elsewhere 900 0 0 chatdistance.chat.staff", "join Quin staff 1 0 0",
                        "join Ray nowhere 0 0 0 chatdistance.spy", "Ola /chat staff", "Ola hi", "join Ray nowhere 0 0 0"));
        // The alias /c with GLOBAL in capitals switches back; Quin at 1 hears, while Pam and Ray,
        // in other worlds, do not.
        assertEquals(List.of("[Ola action bar] You are talking in the distance chat.", "[Ola] <Ola> hi", "[Quin] <Ola> hi"),
                run("Ola /c GLOBAL", "Ola hi"));
    }

    @Test
    void chatCommandErrorsAndALostPermission() throws Exception {
        assertEquals(List.of("[Sam] §cUsage: /chat <name>", "[Sam] §cThat chat does not exist.", "[Sam] §cYou need the permission chatdistance.chat.staff."),
                run("join Sam lost 0 0 0", "Sam /chat", "Sam /chat nothing", "Sam /chat staff"));
        // subList(1, 4) skips the reply to /chat staff; Sam then loses the permission, so the next
        // message goes out as distance chat.
        assertEquals(List.of("[Sam action bar] You no longer have the permission for that chat.", "[Sam] <Sam> hi", "[Tom] <Sam> hi"),
                run("join Sam lost 0 0 0 chatdistance.chat.staff", "join Tom lost 10 0 0", "Sam /chat staff", "join Sam lost 0 0 0", "Sam hi").subList(1, 4));
    }

    @Test
    void chatReloadAppliesTheEditedConfigWithoutDuplicates() throws Exception {
        Path config = new File(plugins, "ChatDistancePlus/config.yml").toPath();
        String original = Files.readString(config);
        assertEquals(List.of("[Uma] §cYou need the permission chatdistance.reload."), run("join Uma reload 0 0 0", "Uma /chatreload"));
        // Edits the file on disk: range 5 for plain chat and ? as the shout prefix.
        Files.writeString(config, original.replace("distance: 30", "distance: 5").replace("prefix: '!'", "prefix: '?'"));
        try {
            // Vic at 10 is beyond the new range of 5, yet hears the shout sent with the new
            // prefix.
            assertEquals(List.of("[Uma] §aConfig reloaded.", "[Uma] §cUma, nobody is near enough to hear you.", "[Uma] §6[Shout] Uma: hey", "[Vic] §6[Shout] Uma: hey"),
                    run("join Uma reload 0 0 0 chatdistance.reload chatdistance.type.shout", "join Vic reload 10 0 0", "Uma /chatreload", "Uma hi", "Uma ? hey"));
            // After a reload each list still holds one entry, not the old one plus the new.
            assertEquals(1, ChatDistancePlus.getInstance().getChats().size());
            assertEquals(1, ChatDistancePlus.getInstance().getItems().size());
        } finally {
            // Done in finally so later tests see the original config even if an assertion failed.
            Files.writeString(config, original);
            run("Uma /chatreload");
        }
    }

    @Test
    void theUpdateCheckNamesOnlyADifferentVersion() throws Exception {
        latestVersion = "1.0";
        int start = output.toString(UTF_8).length();
        // Creating the checker starts a check, which awaitUpdateCheck then waits for.
        UpdateChecker checker = new UpdateChecker();
        awaitUpdateCheck();
        assertEquals("", output.toString(UTF_8).substring(start));
        // The 9.9 notice printed by enabling, still in output, shows the wording used for a
        // different version.
        assertTrue(output.toString(UTF_8).contains("[ChatDistance+] §eNew version found! You are currently running version 1.0, version 9.9 is ready to be downloaded on " + checker.getResourceURL() + "\n"));
    }
}
