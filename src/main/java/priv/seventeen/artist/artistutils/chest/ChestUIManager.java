package priv.seventeen.artist.artistutils.chest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

import priv.seventeen.artist.artistutils.chest.element.ChestUIBuilder;

public class ChestUIManager {

    protected final static Map<UUID, ArtistChestUI> playerOpenedUI = new HashMap<>();

    /**
     * onOpen runs before the inventory is shown, so item changes it makes are in place when the
     * player first sees it. The UI is tracked once shown, after the close of any window it
     * replaces.
     */
    public static ArtistChestUI openChestUI(Player target, ChestUIBuilder builder) {
        ArtistChestUI result = new ArtistChestUI(builder);
        builder.onOpen(target, result);
        target.openInventory(result.getInventory());
        playerOpenedUI.put(target.getUniqueId(), result);
        return result;
    }
}
