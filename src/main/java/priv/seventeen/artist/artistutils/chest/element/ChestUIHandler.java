/*
 * Holds one click handler per tag. onClick runs the handler for a tag and returns true, which
 * stops ArtistChestUI from firing a ChestUIClickEvent for that click.
 */
package priv.seventeen.artist.artistutils.chest.element;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class ChestUIHandler {

    private final Map<String, Handler> handlers = new HashMap<>();

    /**
     * Registering the same tag again replaces its earlier handler.
     */
    public void addHandler(String tag,Handler handler){
        handlers.put(tag,handler);
    }

    public boolean onClick(String tag, Player player, ClickType clickType){
        if(handlers.containsKey(tag)){
            handlers.get(tag).handle(player, clickType);
            return true;
        }
        return false;
    }

    public interface Handler {
        void handle(Player player, ClickType clickType);
    }
}
