/*
 * Converts Bukkit ItemStacks to and from the NBT text form used by the v1_12_R1 server classes,
 * all of which are reached by reflection. The static block resolves every class, method and
 * constructor once. item2Json copies the item to the server's form, saves it into a new compound
 * and returns that compound's text. json2Item parses such text, builds the server item from it and
 * copies it back. If the lookups fail, the handles stay null, each call fails inside its own try,
 * and the error is reported, giving "" or an AIR item.
 */
package priv.seventeen.artist.artistutils.nms.v1_12R2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.message.MessageSender;

public class ItemUtils_1_12R2 {

    /**
     * Set only by the static block; stays null when the lookup fails, which makes the conversion
     * methods fall into their catch.
     */
    private static Class<?> NBTTagCompoundClass = null;
    private static Class<?> CraftItemStackClass = null;
    private static Class<?> NMSItemStackClass = null;
    private static Method AsNMSCopy = null;
    private static Method AsBukkitCopy = null;
    private static Method Save = null;
    private static Constructor<?> Load = null;
    private static Class<?> MojangsonParserClass = null;
    private static Method Parse = null;

    /**
     * As ItemUtils_1_18R2.item2Json, with the 1.12.2 server's names.
     */
    public static String item2Json(ItemStack itemStack) {
        // A null item is treated as AIR, so it yields AIR's tag rather than an error.
        if (Objects.isNull(itemStack)) itemStack = new ItemStack(Material.AIR);
        try{
            Object tag = NBTTagCompoundClass.getConstructor().newInstance();
            Object nmsItem = AsNMSCopy.invoke(null, itemStack);
            // save fills the compound passed in; the compound's toString is the text that Parse
            // accepts back.
            Save.invoke(nmsItem, tag);
            return tag.toString();
        }catch (Exception e) {
            MessageSender.getSender(ArtistLib.Instance).sendException("NMS reflection", e);
            // An empty string marks any failure.
            return "";
        }
    }

    /**
     * As ItemUtils_1_18R2.json2Item; a 1.12.2 item is made from its tag by its constructor.
     */
    public static ItemStack json2Item(String json) {
        try{
            // Parse and AsBukkitCopy are static, so they are invoked with a null target.
            Object tag = Parse.invoke(null, json);
            Object nmsItem = Load.newInstance(tag);
            return (ItemStack) AsBukkitCopy.invoke(null, nmsItem);
        }catch (Exception e) {
            MessageSender.getSender(ArtistLib.Instance).sendException("NMS reflection", e);
            // Malformed text and failed lookups both end as an AIR item.
            return new ItemStack(Material.AIR);
        }
    }

    static {
        // Runs once when the class is initialized; only a missing class or member is caught here.
        try {
            NBTTagCompoundClass = Class.forName("net.minecraft.server.v1_12_R1.NBTTagCompound");
            CraftItemStackClass = Class.forName("org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack");
            MojangsonParserClass = Class.forName("net.minecraft.server.v1_12_R1.MojangsonParser");
            NMSItemStackClass = Class.forName("net.minecraft.server.v1_12_R1.ItemStack");
            AsNMSCopy = CraftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
            AsBukkitCopy = CraftItemStackClass.getMethod("asBukkitCopy", NMSItemStackClass);
            Save = NMSItemStackClass.getMethod("save", NBTTagCompoundClass);
            Parse = MojangsonParserClass.getMethod("parse", String.class);
            // Load is the server item's constructor taking a compound.
            Load = NMSItemStackClass.getConstructor(NBTTagCompoundClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            MessageSender.getSender(ArtistLib.Instance).sendException("NMS reflection", e);
        }
    }
}
