// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin (1.18.2).
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    void onEnable();

    void onDisable();
}
