// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryView (1.18.2): an open inventory window.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();
}
