package priv.seventeen.artist.artistutils.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.TestServer;
import standin.StandInPlayer;

/**
 * Without PlaceholderAPI and Vault; the hookers check once per class loading, so this runs in a JVM
 * of its own.
 */
class NoHooksTest {

    @Test
    void withoutThePluginsTextStaysAndNoMoneyMoves(@TempDir Path folder) throws Exception {
        StandInPlayer player = TestServer.start(folder).addPlayer("Steve");
        assertEquals("%stats_name%", PlaceholderAPIHooker.parsePlaceholders(player, "%stats_name%"));
        assertEquals(Collections.singletonList("%a_b%"), PlaceholderAPIHooker.parsePlaceholders(player, Collections.singletonList("%a_b%")));
        assertEquals(-9999D, VaultHooker.getPlayerMoney(player));
        assertFalse(VaultHooker.takePlayerMoney(player, 1));
    }
}
