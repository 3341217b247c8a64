// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler (1.18.2); standin.StandInServer implements it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);
}
