// Stand-in for the Bukkit API's org.bukkit.Material (1.18.2): only the constants in use.
package org.bukkit;

public enum Material {
    AIR,
    STONE,
    DIAMOND
}
