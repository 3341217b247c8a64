// Stand-in for the Bukkit API's org.bukkit.event.Event (1.18.2).
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
