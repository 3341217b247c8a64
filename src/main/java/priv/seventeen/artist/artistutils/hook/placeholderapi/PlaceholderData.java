/*
 * Bundles the player a placeholder request is for with that request's arguments, each argument
 * wrapped in a ValueConvertor and kept in the order given.
 */
package priv.seventeen.artist.artistutils.hook.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import priv.seventeen.artist.artistutils.command.data.ValueConvertor;

public class PlaceholderData {

    private final OfflinePlayer offlinePlayer;

    private final List<ValueConvertor> values = new ArrayList<>();

    /**
     * Arguments are wrapped in array order, so index i of getValues matches args[i]; an empty
     * array leaves the list empty.
     */
    public PlaceholderData(OfflinePlayer player,String[] args) {
        this.offlinePlayer = player;
        for (String s : args) {
            values.add(new ValueConvertor(s));
        }
    }

    /**
     * Looks the player up again by UUID, so this returns null whenever that player is not online.
     */
    public Player getPlayer() {
        return Bukkit.getPlayer(offlinePlayer.getUniqueId());
    }

    public OfflinePlayer getOfflinePlayer() {
        return offlinePlayer;
    }

    public List<ValueConvertor> getValues() {
        return values;
    }
}
