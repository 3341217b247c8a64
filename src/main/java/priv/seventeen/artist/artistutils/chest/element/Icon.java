package priv.seventeen.artist.artistutils.chest.element;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import priv.seventeen.artist.artistutils.config.annotation.ConfigurationField;

/**
 * One element of a chest UI, as a config section: x is the 1-based column and y the 1-based row.
 */
public class Icon {

    @ConfigurationField("x")
    private int x = 1;

    @ConfigurationField("y")
    private int y = 1;

    @ConfigurationField("tag")
    private String tag = "";

    @ConfigurationField("material")
    private String material = Material.STONE.name();

    public Icon() {
    }

    public Icon(int x, int y, String tag, Material material) {
        this.x = x;
        this.y = y;
        this.tag = tag;
        this.material = material.name();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getTag() {
        return tag;
    }

    public ItemStack getItemStack() {
        return new ItemStack(Material.valueOf(material));
    }
}
