// Stand-in for a 1.12.2 server's internal org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.ItemStack;

public class CraftItemStack {

    /**
     * A null stack throws here, whereas CraftBukkit's gives an empty stack.
     */
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        return new ItemStack(original.getType(), original.getAmount());
    }

    public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack original) {
        return new org.bukkit.inventory.ItemStack(original.getMaterial(), original.getCount());
    }
}
