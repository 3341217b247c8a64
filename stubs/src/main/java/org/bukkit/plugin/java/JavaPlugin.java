// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin (1.18.2). Like Bukkit's, it is made
// by the server that loads it: the constructor takes the description the stand-in server is loading.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {

    private final StandInServer server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public JavaPlugin() {
        server = (StandInServer) Bukkit.getServer();
        description = server.getLoading();
        dataFolder = new File(server.getPluginsFolder(), description.getName());
        // Commands are made without their plugin.yml settings such as aliases, usage or
        // permission, which Bukkit applies.
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Server getServer() {
        return server;
    }

    public final boolean isEnabled() {
        return server.isEnabled(this);
    }

    /**
     * Looks up the exact name from plugin.yml, whereas Bukkit's getCommand lowercases it first.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
