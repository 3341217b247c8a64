/*
 * Round-trips a stack of three diamonds through text on the test server's default version and on
 * 1.12.2, and expects a RuntimeException in both directions on 1.16.5.
 */
package priv.seventeen.artist.artistutils.nms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.TestServer;
import standin.StandInServer;

class ItemStackSerializerTest {

    private static void assertRoundTrip() {
        String text = ItemStackSerializer.ItemStack2Json(new ItemStack(Material.DIAMOND, 3));
        // The text is Minecraft's tag notation, where 3b is the count as a byte.
        assertEquals("{Count:3b,id:\"minecraft:diamond\"}", text);
        ItemStack item = ItemStackSerializer.json2ItemStack(text);
        assertEquals(Material.DIAMOND, item.getType());
        assertEquals(3, item.getAmount());
    }

    @Test
    void serializesOnSupportedVersionsOnly(@TempDir Path folder) throws Exception {
        StandInServer server = TestServer.start(folder);
        assertRoundTrip();
        // Text that does not parse gives AIR instead of throwing, and by then a console line
        // mentions NMS reflection.
        assertEquals(Material.AIR, ItemStackSerializer.json2ItemStack("not a tag").getType());
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(line -> line.contains("NMS reflection")));

        server.setVersion("git-StandIn-1 (MC: 1.12.2)");
        assertRoundTrip();

        server.setVersion("git-StandIn-1 (MC: 1.16.5)");
        // On this version json2ItemStack throws with exactly this message, and ItemStack2Json
        // throws as well.
        assertEquals("The nms version is not supported procedure",
                assertThrows(RuntimeException.class, () -> ItemStackSerializer.json2ItemStack("{}")).getMessage());
        assertThrows(RuntimeException.class, () -> ItemStackSerializer.ItemStack2Json(new ItemStack(Material.STONE)));
    }
}
