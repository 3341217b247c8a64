// Stand-in for a 1.12.2 server's internal net.minecraft.server.v1_12_R1.ItemStack; it works as the
// 1.18.2 stand-in does.
package net.minecraft.server.v1_12_R1;

import org.bukkit.Material;

public class ItemStack extends net.minecraft.world.item.ItemStack {

    public ItemStack(Material material, int count) {
        super(material, count);
    }

    public ItemStack(NBTTagCompound tag) {
        this(a(tag).getMaterial(), a(tag).getCount());
    }

    public NBTTagCompound save(NBTTagCompound tag) {
        b(tag);
        return tag;
    }
}
