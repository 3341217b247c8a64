package priv.seventeen.artist.artistutils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInServer;

/**
 * Starts the stand-in server in a folder with ArtistLib enabled, as a server with the plugin jar
 * would, and loads plugins that the tests declare.
 */
public final class TestServer {

    public static StandInServer start(Path folder) throws Exception {
        StandInServer server = new StandInServer(folder.toFile());
        Path bStats = folder.resolve("plugins/bStats/config.yml");
        Files.createDirectories(bStats.getParent());
        Files.write(bStats, "enabled: false\n".getBytes(StandardCharsets.UTF_8));
        try (InputStream stream = ArtistLib.class.getResourceAsStream("/plugin.yml")) {
            server.enable(server.load(new PluginDescriptionFile(stream), TestServer.class.getClassLoader()));
        }
        return server;
    }

    /**
     * Loads and enables a plugin from the text of its plugin.yml.
     */
    public static <T extends JavaPlugin> T plugin(StandInServer server, String pluginYml) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(new ByteArrayInputStream(pluginYml.getBytes(StandardCharsets.UTF_8)));
        @SuppressWarnings("unchecked")
        T plugin = (T) server.load(description, TestServer.class.getClassLoader());
        server.enable(plugin);
        return plugin;
    }
}
