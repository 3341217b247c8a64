// The stand-in server (see README): it does the host's part for plugins built against the Bukkit
// API stand-ins. Run in a folder, it loads every plugins/*.jar through one shared class loader,
// enables them, runs each console line as a plugin command, and on "stop" disables them in reverse
// order. The tests use it in-process.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {

    private final File pluginsFolder;
    private final StandInConsole console = new StandInConsole();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Set<JavaPlugin> enabled = new HashSet<>();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    private String version = "git-StandIn-1 (MC: 1.18.2)";
    private PluginDescriptionFile loading;

    public StandInServer(File folder) {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."));
        server.console.sendMessage("Starting minecraft server version 1.18.2 (stand-in)");
        server.loadPluginJars();
        server.console.sendMessage("Done! Type a plugin command, or stop");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = reader.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                server.dispatch(server.console, line.trim());
            }
        }
        server.stop();
    }

    /**
     * Loads every plugins/*.jar through one class loader, so that plugins see each other's
     * classes, then enables them in that order.
     */
    public void loadPluginJars() throws IOException {
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = jars[i].toURI().toURL();
        }
        // One loader serves all the jars, where Bukkit gives each plugin its own class loader;
        // load order here comes from the sorted file names rather than the depend entries of
        // plugin.yml.
        ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File jar : jars) {
            try (JarFile jarFile = new JarFile(jar); InputStream stream = jarFile.getInputStream(jarFile.getJarEntry("plugin.yml"))) {
                loaded.add(load(new PluginDescriptionFile(stream), loader));
            } catch (Exception exception) {
                console.sendMessage("Could not load " + jar + ": " + exception);
            }
        }
        loaded.forEach(this::enable);
    }

    /**
     * Makes the plugin's main class, as the plugin loader does.
     */
    public JavaPlugin load(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        loading = description;
        try {
            JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).newInstance();
            plugins.put(plugin.getName(), plugin);
            return plugin;
        } finally {
            loading = null;
        }
    }

    public void enable(JavaPlugin plugin) {
        console.sendMessage("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        enabled.add(plugin);
        // An exception thrown by onEnable reaches the caller here, whereas Bukkit catches and logs
        // it while enabling a plugin.
        plugin.onEnable();
    }

    public void stop() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (enabled.remove(list.get(i))) {
                console.sendMessage("[" + list.get(i).getName() + "] Disabling " + list.get(i).getName());
                list.get(i).onDisable();
            }
        }
        console.sendMessage("Stopped");
    }

    /**
     * Runs a command line ("label arg arg ...") as a plugin command.
     */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split(" +");
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command. Type a plugin command, or stop");
        return false;
    }

    public StandInPlayer addPlayer(String name) {
        StandInPlayer player = new StandInPlayer(this, name);
        players.put(player.getUniqueId(), player);
        return player;
    }

    void removePlayer(StandInPlayer player) {
        players.remove(player.getUniqueId());
    }

    public <T> void provide(Class<T> service, T provider) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginDescriptionFile getLoading() {
        return loading;
    }

    public boolean isEnabled(JavaPlugin plugin) {
        return enabled.contains(plugin);
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public StandInConsole getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.containsKey(id) ? players.get(id) : () -> id;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored in this stub, so the inventory keeps no holder, unlike Bukkit,
        // whose created inventory returns that owner from getHolder.
        return new StandInInventory(size, title);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, while Bukkit also registers the listener class's own
        // non-public EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Object[]{listener, method});
            }
        }
    }

    /**
     * Hands the event to every registered handler method whose parameter type it is.
     */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, with EventHandler priority and ignoreCancelled not
        // applied as Bukkit applies them.
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    /**
     * Runs the task on the server's main thread.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        mainThread.execute(task);
        // An empty task object is returned, unlike Bukkit, whose task carries an id and can be
        // cancelled.
        return new BukkitTask() {
        };
    }
}
