/*
 * Tests ArtistConfig through three configs: Settings, which holds one field of each kind,
 * SQLConfig and TextVerification. Each test builds a config once to write its absent file and
 * compares the text. It then overwrites the file with edits and builds the config again to check
 * the fields, the values derived from them, and that absent keys keep their defaults.
 */
package priv.seventeen.artist.artistutils.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.TestServer;
import priv.seventeen.artist.artistutils.config.annotation.Comment;
import priv.seventeen.artist.artistutils.config.annotation.ConfigSectionMapField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigSectionPairsField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationSectionField;
import priv.seventeen.artist.artistutils.mysql.SQLConfig;
import priv.seventeen.artist.artistutils.verification.TextVerification;
import standin.StandInPlayer;
import standin.StandInServer;

class ConfigTest {

    /**
     * Each class-level Comment becomes one header line, in this order.
     */
    @Comment("Shop settings")
    @Comment("Edit and reload")
    static class Settings extends ArtistConfig {
        @Comment("Shown on join")
        @ConfigurationField("greeting")
        String greeting = "hello";
        @ConfigurationField("count")
        int count = 3;
        @ConfigurationField("big")
        long big = 5L;
        @ConfigurationField("rate")
        double rate = 1.5;
        @ConfigurationField("open")
        boolean open = true;
        @ConfigurationField("lines")
        List<String> lines = new ArrayList<>(Arrays.asList("a", "b"));
        @ConfigurationSectionField("owner")
        Owner owner = new Owner();
        /**
         * Map fields start non-null because reading clears them in place.
         */
        @ConfigSectionMapField("prices")
        Map<String, Price> prices = new LinkedHashMap<>();
        @ConfigSectionPairsField("limits")
        Map<String, Integer> limits = new LinkedHashMap<>();

        /**
         * The maps are filled after the field initializers and before load, so reading replaces
         * these defaults rather than having them added back afterwards.
         */
        Settings(JavaPlugin plugin) {
            super(plugin, "Settings");
            prices.put("apple", new Price(2));
            limits.put("daily", 10);
            load(plugin, "Settings");
        }
    }

    static class Owner {
        @ConfigurationField("name")
        String name = "Alex";
    }

    static class Price {
        @ConfigurationField("cost")
        int cost;

        /**
         * Needed for each Price built from a file entry.
         */
        Price() {
        }

        Price(int cost) {
            this.cost = cost;
        }
    }

    private StandInServer server;
    private Path data;

    @BeforeEach
    void start(@TempDir Path folder) throws Exception {
        server = TestServer.start(folder);
        data = ArtistLib.Instance.getDataFolder().toPath();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    private void write(String name, String text) throws Exception {
        Files.write(data.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void writesAbsentFileAndReadsEveryKindBack() throws Exception {
        new Settings(ArtistLib.Instance);
        // The header is followed by a blank line; the field comment sits above its key, keys
        // follow declaration order, sections nest two spaces deep, and map entries keep insertion
        // order.
        assertEquals("# Shop settings\n# Edit and reload\n\n# Shown on join\ngreeting: hello\ncount: 3\nbig: 5\nrate: 1.5\nopen: true\n"
                + "lines:\n- a\n- b\nowner:\n  name: Alex\nprices:\n  apple:\n    cost: 2\nlimits:\n  daily: 10\n", read("Settings.yml"));

        // The edits cover a whole number for a double, a number beyond int range, a missing open
        // key, a reordered map and a replaced pairs entry.
        write("Settings.yml", "greeting: hi\ncount: 7\nbig: 9000000000\nrate: 2\nlines: [x]\nowner:\n  name: Bob\n"
                + "prices:\n  pear:\n    cost: 4\n  apple:\n    cost: 1\nlimits:\n  weekly: 50\n");
        Settings settings = new Settings(ArtistLib.Instance);
        assertEquals("hi", settings.greeting);
        assertEquals(7, settings.count);
        // 9000000000 exceeds Integer.MAX_VALUE, yet it reaches the long field intact.
        assertEquals(9000000000L, settings.big);
        assertEquals(2.0, settings.rate);
        assertTrue(settings.open, "a key the file lacks leaves its field as it is");
        assertEquals(Collections.singletonList("x"), settings.lines);
        assertEquals("Bob", settings.owner.name);
        // The file's order is kept: pear comes first although apple was the default.
        assertEquals(Arrays.asList("pear", "apple"), new ArrayList<>(settings.prices.keySet()));
        assertEquals(4, settings.prices.get("pear").cost);
        assertEquals(1, settings.prices.get("apple").cost);
        // The default daily entry is gone because the map is cleared before reading.
        assertEquals(Collections.singletonMap("weekly", 50), settings.limits);
    }

    @Test
    void mysqlSettingWritesAllKeysAndReadsEdits() throws Exception {
        SQLConfig defaults = new SQLConfig(ArtistLib.Instance, "MysqlSetting");
        assertEquals("jdbc:mysql://127.0.0.1:3306/database?autoReconnect=true&useSSL=false&useUnicode=true&characterEncoding=utf8", defaults.getUrl());
        String text = read("MysqlSetting.yml");
        for (String key : Arrays.asList("enable", "oldDriver", "hostName", "port", "database", "username", "password", "maxConnections",
                "connection_timeout", "validation_timeout", "idle_timeout", "login_timeout", "max_lifetime", "maximum_pool_size",
                "minimum_idle", "read_only", "properties")) {
            assertTrue(text.contains("\n" + key + ":"), key);
        }
        assertTrue(text.startsWith("# MYSQL Configuration\n"));
        // The field's Comment is written directly above its key.
        assertTrue(text.contains("# Whether to use old driver\noldDriver: false\n"));

        // The default port is written quoted, as text; the edit writes it as a number, and the URL
        // still shows 3307.
        write("MysqlSetting.yml", text.replace("hostName: 127.0.0.1", "hostName: localhost").replace("port: '3306'", "port: 3307")
                .replace("database: database", "database: shop").replace("maximum_pool_size: 10", "maximum_pool_size: 4"));
        SQLConfig edited = new SQLConfig(ArtistLib.Instance, "MysqlSetting");
        assertEquals("jdbc:mysql://localhost:3307/shop?autoReconnect=true&useSSL=false&useUnicode=true&characterEncoding=utf8", edited.getUrl());
        assertEquals(4, edited.getMaximum_pool_size());
        // The username was not edited, so it keeps its default.
        assertEquals("root", edited.getUsername());
    }

    @Test
    void blackListRefusesListedWords() throws Exception {
        new TextVerification(ArtistLib.Instance);
        // The empty default list is written as [].
        assertEquals("# Violation vocabulary configuration\n\n# Enter the violation vocabulary here\nblackList: []\n", read("TextBlackList.yml"));

        write("TextBlackList.yml", "blackList:\n- badword\n- worse\n");
        TextVerification verification = new TextVerification(ArtistLib.Instance);
        // Text containing any listed word fails verification.
        assertFalse(verification.verify("a badword here"));
        assertTrue(verification.verify("a fine text"));
        StandInPlayer player = server.addPlayer("Steve");
        assertFalse(verification.verify(player, "even worse"));
        // The player overload also lowers health on a failed check, to 19.5 here, and leaves it
        // unchanged on a passing one.
        assertEquals(19.5, player.getHealth());
        assertTrue(verification.verify(player, "all good"));
        assertEquals(19.5, player.getHealth());
    }
}
