// Stand-in for a 1.18.2 server's internal net.minecraft.world.item.ItemStack: a material and a
// count, saved to and loaded from a tag.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.nbt.NBTTagCompound;
import org.bukkit.Material;

public class ItemStack {

    private final Material material;
    private final int count;

    public ItemStack(Material material, int count) {
        this.material = material;
        this.count = count;
    }

    public NBTTagCompound b(NBTTagCompound tag) {
        tag.values.put("Count", (byte) count);
        tag.values.put("id", "minecraft:" + material.name().toLowerCase(Locale.ROOT));
        return tag;
    }

    public static ItemStack a(NBTTagCompound tag) {
        String id = String.valueOf(tag.values.get("id")).replace("minecraft:", "");
        // An unknown id throws here through Material.valueOf, whereas the server's item registry
        // gives air.
        return new ItemStack(Material.valueOf(id.toUpperCase(Locale.ROOT)), (Byte) tag.values.get("Count"));
    }

    public Material getMaterial() {
        return material;
    }

    public int getCount() {
        return count;
    }
}
