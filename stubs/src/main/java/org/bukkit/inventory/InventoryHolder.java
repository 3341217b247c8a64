// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryHolder (1.18.2).
package org.bukkit.inventory;

public interface InventoryHolder {
}
