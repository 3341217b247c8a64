// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderHook: answers the placeholders of
// one identifier.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderHook {

    public abstract String onRequest(OfflinePlayer player, String params);
}
