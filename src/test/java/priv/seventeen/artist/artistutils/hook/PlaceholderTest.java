/*
 * Exercises PlaceholderAPIHooker and ArtistLanguageManager with a plugin named PlaceholderAPI
 * loaded. Stats maps %stats_name% and %stats_sum_a_b% to its annotated methods and is registered
 * before each test. Lang and Messages give a two-key language file in the library's data folder,
 * whose messages receive {key} values, & colour codes and, when a player is given, placeholders.
 */
package priv.seventeen.artist.artistutils.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.TestServer;
import priv.seventeen.artist.artistutils.hook.placeholderapi.ArtistPlaceholder;
import priv.seventeen.artist.artistutils.hook.placeholderapi.PlaceholderData;
import priv.seventeen.artist.artistutils.hook.placeholderapi.annotation.Placeholder;
import priv.seventeen.artist.artistutils.hook.placeholderapi.annotation.PlaceholderArgs;
import priv.seventeen.artist.artistutils.language.ArtistLanguageManager;
import priv.seventeen.artist.artistutils.language.Language;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * With a plugin named PlaceholderAPI loaded.
 */
class PlaceholderTest {

    /**
     * Empty; loading it under the name PlaceholderAPI is what separates this test from
     * NoHooksTest, where placeholder text stays as written.
     */
    public static class PlaceholderAPIPlugin extends JavaPlugin {
    }

    static class Stats extends ArtistPlaceholder {
        Stats() {
            // With the identifier stats, text of the form %stats_<placeholder>_<args>% is routed
            // to this class.
            super("stats");
        }

        @Placeholder("name")
        String name(PlaceholderData data) {
            return ((StandInPlayer) data.getPlayer()).getName();
        }

        @Placeholder("sum")
        @PlaceholderArgs({"a", "b"})
        int sum(PlaceholderData data) {
            return data.getValues().get(0).getInt() + data.getValues().get(1).getInt();
        }
    }

    public enum Lang implements Language {
        GREET("&aHello {name}, {count} coins for %stats_name%"),
        BYE("Bye");

        /**
         * Not final: the manager replaces it through setEnumMessage with the text read from
         * Language.yml.
         */
        private String message;

        Lang(String message) {
            this.message = message;
        }

        @Override
        public String getEnumName() {
            return name();
        }

        @Override
        public void setEnumMessage(String message) {
            this.message = message;
        }

        @Override
        public String getEnumMessage() {
            return message;
        }
    }

    static class Messages extends ArtistLanguageManager<Lang> {
        Messages(JavaPlugin plugin) {
            super(plugin);
        }

        /**
         * The second argument names a subfolder of the data folder for Language.yml, as the end of
         * languageFileGivesMessages checks.
         */
        Messages(JavaPlugin plugin, String folder) {
            super(plugin, folder);
        }
    }

    private StandInServer server;
    private StandInPlayer player;
    /**
     * New for each test, since JUnit builds a fresh instance for each test method.
     */
    private final Stats stats = new Stats();

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        server = TestServer.start(folder);
        // Loaded before the hooker is first used below; NoHooksTest notes that the hookers check
        // for their plugin once per class loading.
        TestServer.plugin(server, "name: PlaceholderAPI\nversion: 1\nmain: " + PlaceholderAPIPlugin.class.getName());
        player = server.addPlayer("Steve");
        PlaceholderAPIHooker.registerPlaceholderHook(stats);
    }

    @Test
    void placeholdersAnswerFromTheirMethods() {
        // Only the first two are answered: sum with one value, an unknown placeholder name and an
        // unregistered identifier all stay as written.
        assertEquals("Hi Steve: 5 %stats_sum_2% %stats_nope% %other_x%",
                PlaceholderAPIHooker.parsePlaceholders(player, "Hi %stats_name%: %stats_sum_2_3% %stats_sum_2% %stats_nope% %other_x%"));
        assertEquals(Arrays.asList("Steve", "plain"), PlaceholderAPIHooker.parsePlaceholders(player, Arrays.asList("%stats_name%", "plain")));
        // After unregistering, the same text is left alone.
        PlaceholderAPIHooker.unregisterPlaceholderHook(stats);
        assertEquals("%stats_name%", PlaceholderAPIHooker.parsePlaceholders(player, "%stats_name%"));
    }

    @Test
    void languageFileGivesMessages() throws Exception {
        Messages messages = new Messages(ArtistLib.Instance);
        Path file = ArtistLib.Instance.getDataFolder().toPath().resolve("Language.yml");
        // Constructing Messages writes every default; GREET is quoted because a YAML plain scalar
        // cannot start with &.
        assertEquals("GREET: '&aHello {name}, {count} coins for %stats_name%'\nBYE: Bye\n", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));

        assertEquals("§aHello Alex, 5 coins for Steve", messages.getMessage(player, Lang.GREET, "name", "Alex", "count", 5));
        // A key given without its value leaves both {name} and {count} in place, while colours and
        // placeholders still apply.
        assertEquals("§aHello {name}, {count} coins for Steve", messages.getMessage(player, Lang.GREET, "name"));
        // Without a player, %stats_name% is not parsed.
        assertEquals("§aHello Op, 1 coins for %stats_name%", messages.getMessage(Lang.GREET, "name", "Op", "count", 1));
        messages.send(player, Lang.BYE);
        assertEquals(Arrays.asList("Bye"), player.getMessages());

        // A key missing from the file keeps its default text.
        Files.write(file, "GREET: '&bHey {name}'\n".getBytes(StandardCharsets.UTF_8));
        messages.reload();
        assertEquals("§bHey X", messages.getMessage(Lang.GREET, "name", "X"));
        assertEquals("Bye", messages.getMessage(Lang.BYE));

        new Messages(ArtistLib.Instance, "lang");
        assertTrue(Files.exists(file.resolveSibling("lang/Language.yml")));
    }
}
