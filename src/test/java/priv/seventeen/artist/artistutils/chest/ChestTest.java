/*
 * Exercises a chest UI end to end. A Menu builds its icons and a "buy" handler, writes Menu.yml,
 * and is opened for a player. Clicks are then sent at several raw slots: an icon with a handler,
 * an icon without one, an empty slot, and a slot below the chest. Clicks are also checked after
 * the window is closed, reopened as a plain inventory, and after the player quits. Finally
 * Menu.yml is edited and a new Menu reads the changed title, row count and icons.
 */
package priv.seventeen.artist.artistutils.chest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.TestServer;
import priv.seventeen.artist.artistutils.chest.annotation.ElementCreator;
import priv.seventeen.artist.artistutils.chest.element.ChestUIBuilder;
import priv.seventeen.artist.artistutils.chest.element.Icon;
import priv.seventeen.artist.artistutils.chest.event.ChestUIClickEvent;
import standin.StandInPlayer;
import standin.StandInServer;

class ChestTest {

    static class Menu extends ChestUIBuilder {
        Menu(JavaPlugin plugin) {
            super(plugin, "Menu.yml");
            // Handlers are keyed by icon tag and receive the player and the click type.
            addHandler("buy", (player, click) -> player.sendMessage("buy " + click));
        }

        /**
         * These values are the defaults the test then finds in Menu.yml.
         */
        @ElementCreator
        void icons() {
            setTitle("Shop");
            setRow(2);
            getIcons().put("buy", new Icon(1, 1, "buy", Material.DIAMOND));
            getIcons().put("info", new Icon(9, 2, "info", Material.STONE));
        }

        @Override
        public void onOpen(Player target, ArtistChestUI ui) {
            // The test expects false here, so onOpen runs before the window is shown.
            target.sendMessage("opened, shown: " + (((StandInPlayer) target).getOpenInventory() != null));
        }
    }

    static class Clicks implements Listener {
        final List<ChestUIClickEvent> events = new ArrayList<>();

        @EventHandler
        public void onClick(ChestUIClickEvent event) {
            events.add(event);
        }
    }

    @Test
    void menuFromFileOpensAndRoutesClicks(@TempDir Path folder) throws Exception {
        StandInServer server = TestServer.start(folder);
        Clicks clicks = new Clicks();
        Bukkit.getPluginManager().registerEvents(clicks, ArtistLib.Instance);
        StandInPlayer player = server.addPlayer("Steve");

        Menu menu = new Menu(ArtistLib.Instance);
        Path file = ArtistLib.Instance.getDataFolder().toPath().resolve("Menu.yml");
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Icon(9, 2, "info", STONE) is written as its four keys under icons.info.
        assertTrue(text.contains("title: Shop\n") && text.contains("row: 2\n") && text.contains("  info:\n    x: 9\n    y: 2\n    tag: info\n    material: STONE\n"), text);

        ArtistChestUI ui = ChestUIManager.openChestUI(player, menu);
        assertEquals(Collections.singletonList("opened, shown: false"), player.getMessages());
        assertEquals("§A§r§t§i§s§t§C§h§e§s§t§U§I§rShop", player.getOpenInventory().getTitle());
        // Two rows of nine give 18 slots.
        assertEquals(18, ui.getInventory().getSize());
        assertEquals(Material.DIAMOND, ui.getInventory().getItem(0).getType());
        assertEquals(Material.STONE, ui.getItemStacksFromTag("info").get(0).getType());
        // Column 9, row 2 gives (2 - 1) * 9 + (9 - 1) = 17.
        assertEquals(Collections.singletonList(17), ui.getSlotsFromTag("info"));

        // A click on an icon with a handler runs the handler and fires no event.
        assertTrue(player.click(0, ClickType.LEFT).isCancelled());
        assertEquals("buy LEFT", player.getMessages().get(1));
        assertTrue(clicks.events.isEmpty());
        // The info icon has no handler, so its click fires a ChestUIClickEvent.
        assertTrue(player.click(17, ClickType.RIGHT).isCancelled());
        assertEquals(1, clicks.events.size());
        assertEquals(ui, clicks.events.get(0).getUI());
        assertEquals("info", clicks.events.get(0).getTag());
        assertEquals(ClickType.RIGHT, clicks.events.get(0).getClickType());
        // An empty slot in the UI is cancelled but neither runs a handler nor fires an event.
        assertTrue(player.click(4, ClickType.LEFT).isCancelled());
        assertEquals(1, clicks.events.size());
        assertEquals(2, player.getMessages().size());
        // Raw slot 45 is the player's own hotbar slot 0, below the chest: no element of the UI.
        assertTrue(player.click(45, ClickType.LEFT).isCancelled());
        assertEquals(2, player.getMessages().size());
        // Opening a UI over an open one closes the old window; the new UI still takes clicks.
        ChestUIManager.openChestUI(player, menu);
        assertTrue(player.click(0, ClickType.LEFT).isCancelled());
        assertEquals("buy LEFT", player.getMessages().get(3));

        player.closeInventory();
        // The same inventory opened directly, not through ChestUIManager, is not handled as the
        // UI, so the click goes through.
        player.openInventory(ui.getInventory());
        assertFalse(player.click(0, ClickType.LEFT).isCancelled());
        ChestUIManager.openChestUI(player, menu);
        player.quit();
        // After quitting, the player's click is no longer handled; the five messages are three
        // openings and two buy clicks.
        assertFalse(player.click(0, ClickType.LEFT).isCancelled());
        assertEquals(5, player.getMessages().size());

        // The edited file replaces the icons: only sell remains, at column 2, row 3, which is slot
        // (3 - 1) * 9 + 1 = 19, and slot 0 is empty.
        Files.write(file, "title: Market\nrow: 3\nicons:\n  sell:\n    x: 2\n    y: 3\n    tag: sell\n    material: STONE\n".getBytes(StandardCharsets.UTF_8));
        Menu edited = new Menu(ArtistLib.Instance);
        assertEquals("Market", edited.getTitle());
        assertEquals(3, edited.getRow());
        assertEquals(Collections.singleton("sell"), edited.getIcons().keySet());
        ArtistChestUI market = ChestUIManager.openChestUI(server.addPlayer("Alex"), edited);
        assertEquals(Material.STONE, market.getInventory().getItem(19).getType());
        assertNull(market.getInventory().getItem(0));
    }
}
