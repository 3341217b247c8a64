// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerQuitEvent (1.18.2).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final Player player;

    /**
     * The quit message is ignored here, whereas Bukkit's event keeps it for getQuitMessage.
     */
    public PlayerQuitEvent(Player who, String quitMessage) {
        this.player = who;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
