// Stand-in for the Bukkit API's org.bukkit.configuration.ConfigurationSection (1.18.2).
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);
}
