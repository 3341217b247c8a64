/*
 * Serves the placeholders of one identifier by reflection. The constructor indexes the
 * Placeholder-annotated methods declared on the runtime class by name. invokePlaceholderFunction
 * splits the request on "_", picks a method by the first part, checks the argument count against
 * PlaceholderArgs, and returns the method's result as text.
 */
package priv.seventeen.artist.artistutils.hook.placeholderapi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

import priv.seventeen.artist.artistutils.ArtistLib;
import priv.seventeen.artist.artistutils.hook.placeholderapi.annotation.Placeholder;
import priv.seventeen.artist.artistutils.hook.placeholderapi.annotation.PlaceholderArgs;
import priv.seventeen.artist.artistutils.message.MessageSender;

/**
 * The placeholders of one identifier: %identifier_name_arg1_arg2% runs the method marked
 * Placeholder("name") with the arguments as PlaceholderData.
 */
public abstract class ArtistPlaceholder {

    private final String identifier;

    /**
     * Keyed by each Placeholder name; only methods declared on the concrete class itself are
     * scanned.
     */
    private final Map<String, Method> functions = new HashMap<>();

    /**
     * Methods are scanned once here.
     */
    public ArtistPlaceholder(String identifier) {
        this.identifier = identifier;
        for (Method method : this.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Placeholder.class)) {
                method.setAccessible(true);
                functions.put(method.getAnnotation(Placeholder.class).value(), method);
            }
        }
    }

    /**
     * An unknown name, or fewer arguments than PlaceholderArgs names, gives null, which leaves the
     * placeholder as it was.
     */
    public String invokePlaceholderFunction(OfflinePlayer player, String params) {
        // For example "balance_money_2" gives the name "balance" and the arguments ["money", "2"];
        // an underscore inside an argument splits it in two.
        String[] parts = params.split("_");
        Method method = functions.get(parts[0]);
        if (method == null) return null;
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        // Only a shortfall is refused; extra arguments reach the method.
        if (method.isAnnotationPresent(PlaceholderArgs.class) && method.getAnnotation(PlaceholderArgs.class).value().length > args.length) {
            return null;
        }
        try {
            // The method receives a single PlaceholderData holding the player and the arguments.
            Object result = method.invoke(this, new PlaceholderData(player, args));
            return result == null ? null : result.toString();
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Exceptions thrown inside the placeholder method arrive wrapped in
            // InvocationTargetException; they are reported through ArtistLib's sender and give
            // null.
            MessageSender.getSender(ArtistLib.Instance).sendException("Placeholder " + identifier + " invoke", e);
            return null;
        }
    }

    public String getIdentifier() {
        return identifier;
    }
}
