// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitTask (1.18.2).
package org.bukkit.scheduler;

public interface BukkitTask {
}
