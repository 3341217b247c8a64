/*
 * Builds a live chest inventory from a ChestUIBuilder and routes clicks on it. The constructor
 * places each icon at its slot and records two indexes, slot to tag and tag to slots.
 * ChestListener forwards clicks on the chest's own slots to onClick. There the tag's registered
 * handler gets first claim, and a ChestUIClickEvent is fired only when no handler claims it.
 */
package priv.seventeen.artist.artistutils.chest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import priv.seventeen.artist.artistutils.chest.element.ChestUIBuilder;
import priv.seventeen.artist.artistutils.chest.element.ChestUIHandler;
import priv.seventeen.artist.artistutils.chest.event.ChestUIClickEvent;

public final class ArtistChestUI {

    private final String title;
    private final int size;
    private final Inventory inventory;
    /**
     * Maps each slot to its icon's tag; a later icon at the same slot replaces the earlier tag.
     */
    private Map<Integer, String> tags = new HashMap<>();
    private Map<String, ArrayList<Integer>> slots = new HashMap<>();
    private final ChestUIHandler handler;

    ArtistChestUI(ChestUIBuilder builder) {
        title = "§A§r§t§i§s§t§C§h§e§s§t§U§I§r" + builder.getTitle();
        // Rows become slots clamped to 0..54, so row 3 gives 27 and row 7 gives 54.
        size = Math.max(0, Math.min(54, builder.getRow() * 9));
        inventory = Bukkit.createInventory(null, size, title);
        builder.getIcons().forEach((key, value) -> {
            int pos = getPosition(value.getX(), value.getY());
            tags.put(pos, value.getTag());
            inventory.setItem(pos, value.getItemStack());
            slots.computeIfAbsent(value.getTag(), k -> new ArrayList<>()).add(pos);
        });
        handler = builder.getHandler();
    }

    public List<ItemStack> getItemStacksFromTag(String tag) {
        List<ItemStack> result = new ArrayList<>();
        for (int i : slots.getOrDefault(tag, new ArrayList<>())) {
            ItemStack itemStack = inventory.getItem(i);
            itemStack = itemStack == null ? new ItemStack(Material.AIR) : itemStack;
            result.add(itemStack);
        }
        return result;
    }

    public List<Integer> getSlotsFromTag(String tag) {
        return slots.getOrDefault(tag, new ArrayList<>());
    }

    void onClick(int slot, Player player, ClickType clickType) {
        // Empty or air slots never reach the handler or the event, even if an icon tag was
        // recorded there.
        if (inventory.getItem(slot) == null || inventory.getItem(slot).getType() == Material.AIR) {
            return;
        }
        if (tags.containsKey(slot)) {
            if (handler.onClick(tags.get(slot), player, clickType)) {
                return;
            }
            Bukkit.getPluginManager().callEvent(new ChestUIClickEvent(player, this, tags.get(slot), clickType));
        }
    }

    /**
     * Columns x and rows y are 1-based: x=1,y=1 gives slot 0, and x=9,y=2 gives 1*9-1+9 = 17.
     */
    private static int getPosition(int x, int y) {
        y--;
        return y * 9 - 1 + x;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
