// Stand-in for the Bukkit API's org.bukkit.entity.HumanEntity (1.18.2).
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity {

    InventoryView openInventory(Inventory inventory);
}
