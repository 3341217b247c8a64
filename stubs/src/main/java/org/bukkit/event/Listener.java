// Stand-in for the Bukkit API's org.bukkit.event.Listener (1.18.2).
package org.bukkit.event;

public interface Listener {
}
