/*
 * Converts Bukkit item stacks to and from text by picking a server-specific helper from the
 * running server's version string. Both methods test for "1.12.2" first, then "1.18.2", by
 * substring match, and throw a RuntimeException for any other server. The version is read again on
 * every call, so nothing is cached here.
 */
package priv.seventeen.artist.artistutils.nms;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

import priv.seventeen.artist.artistutils.nms.v1_12R2.ItemUtils_1_12R2;
import priv.seventeen.artist.artistutils.nms.v1_18R2.ItemUtils_1_18R2;

public class ItemStackSerializer {

    public static ItemStack json2ItemStack(String jsonSrc) {
        if (Bukkit.getServer().getVersion().contains("1.12.2")) {
            return ItemUtils_1_12R2.json2Item(jsonSrc);
        } else if (Bukkit.getServer().getVersion().contains("1.18.2")) {
            return ItemUtils_1_18R2.json2Item(jsonSrc);
        }
        //if version not supported
        throw new RuntimeException("The nms version is not supported procedure");
    }

    public static String ItemStack2Json(ItemStack itemStack) {
        if (Bukkit.getServer().getVersion().contains("1.12.2")) {
            return ItemUtils_1_12R2.item2Json(itemStack);
        } else if (Bukkit.getServer().getVersion().contains("1.18.2")) {
            return ItemUtils_1_18R2.item2Json(itemStack);
        }
        //if version not supported
        throw new RuntimeException("The nms version is not supported procedure");
    }

}
