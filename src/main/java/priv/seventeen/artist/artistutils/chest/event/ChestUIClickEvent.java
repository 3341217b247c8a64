/*
 * Bukkit event fired by ArtistChestUI when a non-empty tagged slot is clicked and no registered
 * handler claimed the tag. It carries the player, the UI, the tag and the click type.
 */
package priv.seventeen.artist.artistutils.chest.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.ClickType;

import priv.seventeen.artist.artistutils.chest.ArtistChestUI;

public class ChestUIClickEvent extends Event {
    /**
     * Bukkit finds an event's listeners through this shared list, which is why the static
     * getHandlerList returns the same instance as getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();

    private Player player;
    private ArtistChestUI UI;
    private String tag;
    private ClickType clickType;

    public ChestUIClickEvent(Player player, ArtistChestUI artistChestUI, String tag, ClickType clickType) {
        this.player = player;
        this.UI = artistChestUI;
        this.tag = tag;
        this.clickType = clickType;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public ArtistChestUI getUI() {
        return UI;
    }

    public String getTag() {
        return tag;
    }

    public ClickType getClickType() {
        return clickType;
    }
}
