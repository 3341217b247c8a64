/*
 * Static PlaceholderAPI entry points that check once whether the plugin is installed; only then
 * are calls forwarded to PlaceholderAPIHookerImp, otherwise text comes back unchanged and
 * registration does nothing.
 */
package priv.seventeen.artist.artistutils.hook;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import priv.seventeen.artist.artistutils.hook.imp.PlaceholderAPIHookerImp;
import priv.seventeen.artist.artistutils.hook.placeholderapi.ArtistPlaceholder;

public abstract class PlaceholderAPIHooker {
    /**
     * -1 means not yet checked, 0 absent, 1 present; once set it is never re-checked.
     */
    private static int state = -1;

    public static boolean hasPlaceholderAPI(){
        if(state == -1) state = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null ? 0 : 1;
        return state == 1;
    }

    public static String parsePlaceholders(Player target, String text){
        if(hasPlaceholderAPI())
            return PlaceholderAPIHookerImp.setPlaceholders(target,text);
        return text;
    }

    public static List<String> parsePlaceholders(Player target, List<String> texts){
        if(hasPlaceholderAPI())
            return PlaceholderAPIHookerImp.setPlaceholders(target,texts);
        // Without PlaceholderAPI the same list object is returned, not a copy.
        return texts;
    }

    public static void registerPlaceholderHook(ArtistPlaceholder artistPlaceholder){
        if(hasPlaceholderAPI()) PlaceholderAPIHookerImp.registerPlaceholder(artistPlaceholder);
    }

    public static void unregisterPlaceholderHook(ArtistPlaceholder artistPlaceholder){
        if(hasPlaceholderAPI()) PlaceholderAPIHookerImp.unregisterPlaceholder(artistPlaceholder);
    }

}
