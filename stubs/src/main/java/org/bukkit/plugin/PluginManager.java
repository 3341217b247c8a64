// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager (1.18.2); standin.StandInServer implements it.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
