/*
 * Thin static wrappers over PlaceholderAPI: substitution calls pass straight through, and an
 * ArtistPlaceholder is registered as a PlaceholderHook under its identifier.
 */
package priv.seventeen.artist.artistutils.hook.imp;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import priv.seventeen.artist.artistutils.hook.placeholderapi.ArtistPlaceholder;

public abstract class PlaceholderAPIHookerImp {
    public static String setPlaceholders(Player player,String text){
        return PlaceholderAPI.setPlaceholders(player,text);
    }

    /**
     * The colorize flag is passed through unchanged to PlaceholderAPI.
     */
    public static String setPlaceholders(Player player,String text,boolean colorize){
        return PlaceholderAPI.setPlaceholders(player,text,colorize);
    }

    public static List<String> setPlaceholders(Player player,List<String> text){
        return PlaceholderAPI.setPlaceholders(player,text);
    }

    public static void registerPlaceholder(ArtistPlaceholder placeholder){
        // The anonymous hook forwards each request's player and parameter string to the
        // ArtistPlaceholder and returns its result.
        PlaceholderAPI.registerPlaceholderHook(placeholder.getIdentifier(), new PlaceholderHook() {
            @Override
            public String onRequest(OfflinePlayer p, String params) {
                return placeholder.invokePlaceholderFunction(p,params);
            }
        });
    }

    public static void unregisterPlaceholder(ArtistPlaceholder placeholder){
        // Removal goes by identifier alone, so whatever hook holds that identifier is removed.
        PlaceholderAPI.unregisterPlaceholderHook(placeholder.getIdentifier());
    }


}
