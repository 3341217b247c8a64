// Part of the stand-in server (see README): an online player, who opens, clicks in and closes
// inventories and quits, each firing the server's event as a real client's action would.
package standin;

import java.util.UUID;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer extends StandInSender implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private double health = 20;
    private InventoryView openInventory;
    private int openSize;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void damage(double amount) {
        health -= amount;
    }

    public double getHealth() {
        return health;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // A window that is still open is closed first, as a server does.
        if (openInventory != null) {
            server.callEvent(new InventoryCloseEvent(openInventory));
        }
        openSize = inventory.getSize();
        openInventory = new InventoryView() {
            @Override
            public HumanEntity getPlayer() {
                return StandInPlayer.this;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) inventory).getTitle();
            }
        };
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /**
     * Clicks a raw slot of the open window: the opened inventory's slots first, then the player's
     * own 27 storage slots (9 to 35) and the hotbar (0 to 8).
     */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        int slot = rawSlot < openSize ? rawSlot : (rawSlot - openSize + 9) % 36;
        InventoryClickEvent event = new InventoryClickEvent(openInventory, rawSlot, slot, click);
        server.callEvent(event);
        return event;
    }

    public void closeInventory() {
        server.callEvent(new InventoryCloseEvent(openInventory));
        openInventory = null;
    }

    public void quit() {
        server.callEvent(new PlayerQuitEvent(this, name + " left the game"));
        server.removePlayer(this);
    }
}
