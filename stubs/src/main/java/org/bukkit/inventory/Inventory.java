// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory (1.18.2); standin.StandInInventory implements it.
package org.bukkit.inventory;

public interface Inventory {

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    int getSize();
}
