/*
 * Loads expansion jars and keeps the resulting instances until they are deleted. loadExpansion
 * reads each jar's expansion.yml, skips jars with no main class or bound to another plugin, opens
 * a class loader on the jar, instantiates the main class as an ArtistExpansion, gives it its
 * configuration and calls onEnable. deleteExpansion calls onDisable on every stored expansion,
 * then closes every loader and empties both collections.
 */
package priv.seventeen.artist.artistutils.expansion;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.message.MessageSender;
import priv.seventeen.artist.artistutils.utils.IOUtils;

public class ExpansionLoader {

    /**
     * A loader is kept for every expansion jar opened, and closed when the expansions are deleted.
     */
    private final List<URLClassLoader> loaders = new CopyOnWriteArrayList<>();
    /**
     * Keyed by main class name; a later jar declaring the same main class replaces the earlier
     * entry.
     */
    private final Map<String,ArtistExpansion> expansions = new ConcurrentHashMap<>();

    public void loadExpansion(JavaPlugin plugin, List<File> fileList) {

        ArtistExpansionInfo info;

        for (File file : fileList) {


            info = new ArtistExpansionInfo(plugin,file);

            // Null means expansion.yml could not be read; that jar is skipped and the loop goes on
            // to the next.
            if(info.getConfiguration() == null) continue;

            String mainClass = info.getConfiguration().getString("main");

            String author = info.getConfiguration().getString("author");

            String name = info.getConfiguration().getString("name");
            //限制拓展只能挂载在目标插件上 , 若为null或空则此拓展属于全局加载类型的拓展
            String pluginName = info.getConfiguration().getString("plugin");


            if (mainClass == null || mainClass.isEmpty()) {
                MessageSender.getSender(plugin).sendMessage("Can't load: " + file.getName());
                continue;
            }

            StringBuilder message = new StringBuilder();

            message.append("Load expansion: &a");

            if (name != null && !name.isEmpty()) {
                message.append(name);
            } else {
                message.append(mainClass);
            }

            if (author != null && !author.isEmpty()) {
                message.append("&f author: &c");
                message.append(author);
            }

            // For example, with this plugin named Shop, plugin: Shop loads, plugin: Bank is
            // skipped, and a blank value loads anywhere.
            if(pluginName != null && !pluginName.isEmpty() && !plugin.getName().equals(pluginName)){
                MessageSender.getSender(plugin).sendMessage("&cThis extension does not match the plugin!");
                continue;
            }

            MessageSender.getSender(plugin).sendMessage(message.toString());

            try {
                // The plugin's class loader is the parent, so the jar's classes resolve
                // ArtistExpansion and the plugin's own classes.
                URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, plugin.getClass().getClassLoader());
                // Added before loadClass, so the loader is still closed by deleteExpansion even if
                // the class below fails to load or cast.
                this.loaders.add(loader);
                Class<?> clazz = loader.loadClass(mainClass);
                Class<? extends ArtistExpansion> expansionClass;

                try {
                    expansionClass = clazz.asSubclass(ArtistExpansion.class);
                } catch (ClassCastException ex) {
                    throw new InvalidPluginException("main class `" + mainClass + "' does not extend ArtistExpansion", ex);
                }
                // newInstance needs an accessible no-argument constructor on the main class.
                ArtistExpansion artistExpansion = expansionClass.newInstance();
                // Stored before onEnable, so an expansion whose onEnable throws stays in the map
                // and later gets onDisable.
                this.expansions.put(mainClass, artistExpansion);
                artistExpansion.setting = info.getConfiguration();
                artistExpansion.onEnable();
            } catch (Exception e) {
                // Any failure ends the whole loop, so jars after a failing one in the list are not
                // loaded.
                throw new RuntimeException(e);
            }
        }

    }

    public void deleteExpansion(JavaPlugin plugin){
        this.expansions.forEach((key,value)->{
            String mainClass = value.setting.getString("main");

            String author = value.setting.getString("author");

            String name = value.setting.getString("name");

            StringBuilder message = new StringBuilder();

            message.append("Disable expansion: &a");
            if(name != null && !name.isEmpty()){
                message.append(name);
            }else{
                message.append(mainClass);
            }
            if(author != null && !author.isEmpty()){
                message.append("&f author: &c");
                message.append(author);
            }

            MessageSender.getSender(plugin).sendMessage(message.toString());

            value.onDisable();
        });
        // Closed after every onDisable, which may still load classes from the jars.
        this.loaders.forEach(IOUtils::closeQuietly);
        this.expansions.clear();
        this.loaders.clear();
    }


}
