// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderAPI: hooks by identifier, and
// %identifier_params% in a text replaced by the answer of that identifier's hook.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

public class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderHook> hooks = new HashMap<>();

    public static boolean registerPlaceholderHook(String identifier, PlaceholderHook hook) {
        return hooks.putIfAbsent(identifier.toLowerCase(), hook) == null;
    }

    public static boolean unregisterPlaceholderHook(String identifier) {
        return hooks.remove(identifier.toLowerCase()) != null;
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            PlaceholderHook hook = hooks.get(matcher.group(1).toLowerCase());
            String value = hook == null ? null : hook.onRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(result).toString();
    }

    public static String setPlaceholders(OfflinePlayer player, String text, boolean colorize) {
        String result = setPlaceholders(player, text);
        return colorize ? result.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1") : result;
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> texts) {
        List<String> result = new ArrayList<>();
        texts.forEach(text -> result.add(setPlaceholders(player, text)));
        return result;
    }
}
