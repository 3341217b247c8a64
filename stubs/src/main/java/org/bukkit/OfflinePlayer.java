// Stand-in for the Bukkit API's org.bukkit.OfflinePlayer (1.18.2).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();
}
