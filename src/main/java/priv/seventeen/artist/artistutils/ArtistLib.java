/*
 * Enables the plugin: it publishes itself in the static Instance, prints a start message,
 * registers the chest UI listener, starts bStats metrics, and lowers the SLF4J simple logger and
 * HikariCP log levels to error.
 */
package priv.seventeen.artist.artistutils;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.chest.ChestListener;
import priv.seventeen.artist.artistutils.message.MessageSender;
import org.bstats.bukkit.Metrics;

public final class ArtistLib extends JavaPlugin {

    public static ArtistLib Instance;

    @Override
    public void onEnable() {
        Instance = this;
        super.onEnable();
        MessageSender.getSender(this).printStart(getName());
        Bukkit.getPluginManager().registerEvents(new ChestListener(), this);
        // A metrics failure is only reported, so the rest of enabling still runs.
        try {
            enableBStats();
        } catch (Exception exception) {
            MessageSender.getSender(this).sendMessage("BStats enable failure");
        }
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "error");
        Configurator.setLevel("com.zaxxer.hikari", Level.ERROR);
    }

    private void enableBStats() {
        int pluginId = 19092;
        new Metrics(this, pluginId);
    }
}
