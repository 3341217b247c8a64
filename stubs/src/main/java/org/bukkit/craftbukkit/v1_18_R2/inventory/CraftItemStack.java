// Stand-in for a 1.18.2 server's internal org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack:
// copies between the API's and the server's item stacks.
package org.bukkit.craftbukkit.v1_18_R2.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.world.item.ItemStack(original.getType(), original.getAmount());
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original) {
        return new ItemStack(original.getMaterial(), original.getCount());
    }
}
