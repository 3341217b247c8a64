// Stand-in for the Bukkit API's org.bukkit.plugin.InvalidPluginException (1.18.2).
package org.bukkit.plugin;

public class InvalidPluginException extends Exception {

    public InvalidPluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
