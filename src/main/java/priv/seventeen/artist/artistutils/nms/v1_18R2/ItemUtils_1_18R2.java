/*
 * Serializes items to NBT text and back on a 1.18.2 server by calling CraftBukkit and server
 * internals through reflection. The static initializer looks up the classes and methods once and
 * stores them in static fields that both conversions share. If that lookup fails, the error is
 * logged and the fields stay null. The later invoke calls then throw, and their catch blocks log
 * the error, so item2Json returns an empty string and json2Item returns an air item.
 */
package priv.seventeen.artist.artistutils.nms.v1_18R2;

import java.lang.reflect.Method;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.message.MessageSender;

public class ItemUtils_1_18R2 {

    private static Class<?> NBTTagCompoundClass = null;
    private static Class<?> CraftItemStackClass = null;
    private static Class<?> NMSItemStackClass = null;
    private static Method AsNMSCopy = null;
    private static Method AsBukkitCopy = null;
    private static Method Save = null;
    private static Method Load = null;
    private static Class<?> MojangsonParserClass = null;
    private static Method Parse = null;

    public static String item2Json(ItemStack itemStack) {
        // A null item is written out as an air item rather than failing.
        if (Objects.isNull(itemStack)) itemStack = new ItemStack(Material.AIR);
        try{
            Object tag = NBTTagCompoundClass.getConstructor().newInstance();
            Object nmsItem = AsNMSCopy.invoke(null, itemStack);
            // Save fills the freshly built empty tag from the NMS copy, and the tag's string form
            // becomes the result.
            Save.invoke(nmsItem, tag);
            return tag.toString();
        }catch (Exception e) {
            MessageSender.getSender(ArtistLib.Instance).sendException("NMS reflection", e);
            return "";
        }
    }

    public static ItemStack json2Item(String json) {
        try{
            Object tag = Parse.invoke(null, json);
            // Load is invoked with a null receiver, so it runs as a static method that builds an
            // NMS item from the parsed tag.
            Object nmsItem = Load.invoke(null, tag);
            return (ItemStack) AsBukkitCopy.invoke(null, nmsItem);
        }catch (Exception e) {
            MessageSender.getSender(ArtistLib.Instance).sendException("NMS reflection", e);
            return new ItemStack(Material.AIR);
        }
    }

    static {
        try {
            NBTTagCompoundClass = Class.forName("net.minecraft.nbt.NBTTagCompound");
            CraftItemStackClass = Class.forName("org.bukkit.craftbukkit.v1_18_R2.inventory.CraftItemStack");
            MojangsonParserClass = Class.forName("net.minecraft.nbt.MojangsonParser");
            NMSItemStackClass = Class.forName("net.minecraft.world.item.ItemStack");
            //Reflect methods
            AsNMSCopy = CraftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
            AsBukkitCopy = CraftItemStackClass.getMethod("asBukkitCopy", NMSItemStackClass);
            Save = NMSItemStackClass.getMethod("b", NBTTagCompoundClass);
            Parse = MojangsonParserClass.getMethod("a", String.class);
            Load = NMSItemStackClass.getMethod("a", NBTTagCompoundClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            MessageSender.getSender(ArtistLib.Instance).sendException("NMS reflection", e);
        }
    }
}
