// Stand-in for the Bukkit API's org.bukkit.event.inventory.ClickType (1.18.2): the constants in use.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT,
    RIGHT
}
