// Stand-in for the Bukkit API's org.bukkit.configuration.InvalidConfigurationException (1.18.2).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
