/*
 * Ties Bukkit inventory events to the UIs tracked in ChestUIManager. A click counts only when the
 * view title carries the same marker prefix that ArtistChestUI puts on its titles and the player
 * has a tracked UI. Closing the inventory or leaving the server drops the player's entry.
 */
package priv.seventeen.artist.artistutils.chest;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChestListener implements Listener {

    private final static String head = "§A§r§t§i§s§t§C§h§e§s§t§U§I§r";

    @EventHandler
    public void onPlayerClickSlot(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getWhoClicked();
        // Negative slots are clicks outside any inventory window.
        if (event.getSlot() < 0) {
            return;
        }
        if (event.getView().getTitle().contains(head)) {
            ArtistChestUI chestUI = ChestUIManager.playerOpenedUI.get(player.getUniqueId());
            if (chestUI != null) {
                // The whole click is cancelled, including clicks in the player's own inventory, so
                // no item can be moved into or out of the UI.
                event.setCancelled(true);
                // Raw slots past the chest's own lie in the player's inventory below it.
                if (event.getRawSlot() < chestUI.getInventory().getSize()) {
                    chestUI.onClick(event.getSlot(), player, event.getClick());
                }
            }
        }
    }

    @EventHandler
    public void onPlayerClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player)) {
            return;
        }
        Player player = (Player) event.getPlayer();

        ChestUIManager.playerOpenedUI.remove(player.getUniqueId());
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        ChestUIManager.playerOpenedUI.remove(player.getUniqueId());
    }
}
