/*
 * Base for chest UI definitions backed by a YAML config through ArtistConfig, with title, row and
 * icons as the configurable fields. When the .yml file is missing, the constructor first runs
 * every @ElementCreator method to fill in defaults and then calls load. ChestUIManager turns a
 * builder into an ArtistChestUI and calls onOpen before showing it. Handlers added with addHandler
 * reach the UI through this builder's ChestUIHandler.
 */
package priv.seventeen.artist.artistutils.chest.element;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.chest.ArtistChestUI;
import priv.seventeen.artist.artistutils.chest.annotation.ElementCreator;
import priv.seventeen.artist.artistutils.config.ArtistConfig;
import priv.seventeen.artist.artistutils.config.annotation.Comment;
import priv.seventeen.artist.artistutils.config.annotation.ConfigSectionMapField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationField;
import priv.seventeen.artist.artistutils.message.MessageSender;

public abstract class ChestUIBuilder extends ArtistConfig {

    /**
     * Defaults to a random UUID string, so a UI given no title still gets a distinct one.
     */
    @ConfigurationField("title")
    @Comment("UI title")
    private String title = UUID.randomUUID().toString();

    @ConfigurationField("row")
    @Comment("UI row count")
    private int row = 1;

    /**
     * Insertion order is kept, so when two icons share a slot the later one ends up in it.
     */
    @Comment("UI elements")
    @ConfigSectionMapField("icons")
    private final Map<String, Icon> icons = new LinkedHashMap<>();
    private final ChestUIHandler handler = new ChestUIHandler();

    public ChestUIBuilder(JavaPlugin plugin, String pathName) {
        super(plugin, pathName);
        // A name given without .yml has it appended, and the result is used for both the existence
        // check and load.
        pathName = !pathName.endsWith(".yml") ? pathName + ".yml" : pathName;
        if (!new File(plugin.getDataFolder(), pathName).exists()) {
            // This runs before the concrete subclass's field initializers and constructor body, so
            // creator methods must not rely on fields that the subclass sets.
            createDefaultUI(plugin);
        }
        load(plugin, pathName);
    }

    protected final void addHandler(String tag, ChestUIHandler.Handler handler) {
        this.handler.addHandler(tag, handler);
    }

    public void onOpen(Player target, ArtistChestUI ui) {

    }

    private void createDefaultUI(JavaPlugin plugin) {
        for (Method method : getAllMethod(this.getClass())) {
            if (method.isAnnotationPresent(ElementCreator.class)) {
                method.setAccessible(true);
                // A failing creator is reported, and the remaining creators still run.
                try {
                    method.invoke(this);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    MessageSender.getSender(plugin).sendException("Create Chest UI", e);
                }
            }
        }
    }

    private List<Method> getAllMethod(Class<?> clazz) {
        List<Method> methodList = new ArrayList<>();
        while (clazz != null) {
            methodList.addAll(Arrays.asList(clazz.getDeclaredMethods()));
            clazz = clazz.getSuperclass();
        }
        return methodList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public Map<String, Icon> getIcons() {
        return icons;
    }

    public ChestUIHandler getHandler() {
        return handler;
    }
}
