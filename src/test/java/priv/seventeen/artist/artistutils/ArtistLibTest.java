/*
 * Starts the test server with the plugin and checks the console banner, the welcome line, that no
 * bStats failure was logged and that ArtistLib.Instance is set.
 */
package priv.seventeen.artist.artistutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ArtistLibTest {

    @Test
    void startPrintsBannerAndSetsInstance(@TempDir Path folder) throws Exception {
        StandInServer server = TestServer.start(folder);
        List<String> console = server.getConsoleSender().getMessages();
        // Only the banner's first row is matched, by its prefix.
        assertTrue(console.stream().anyMatch(line -> line.startsWith("§9   ___")));
        assertTrue(console.contains("§7[§bArtistLib§7]§e INFO §6>>> §fWelcome to use §dArtistLib"), console.toString());
        // TestServer writes a bStats config with enabled: false before start.
        assertTrue(console.stream().noneMatch(line -> line.contains("BStats enable failure")));
        assertEquals(server.getPlugin("ArtistLib"), ArtistLib.Instance);
    }
}
