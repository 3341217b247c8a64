/*
 * Maps the annotated fields of a subclass onto a YAML file in the plugin's data folder. load
 * either writes the current field values out, when the file is absent, or reads the file's values
 * back into the fields. Both directions walk the same field list from getFields and tell fields
 * apart by four kinds of key: a plain value, a nested section object, a map of section objects and
 * a map of plain pairs. Nested objects are walked recursively, with a dotted path prefix. Nothing
 * is loaded by the constructor, so a subclass must finish setting its defaults and then call load
 * itself.
 */
package priv.seventeen.artist.artistutils.config;

import com.google.gson.internal.Primitives;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.config.annotation.Comment;
import priv.seventeen.artist.artistutils.config.annotation.ConfigSectionMapField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigSectionPairsField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationField;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationSectionField;
import priv.seventeen.artist.artistutils.message.MessageSender;
import priv.seventeen.artist.artistutils.utils.CastUtils;

/**
 * A YAML file in the plugin's data folder whose keys are the annotated fields of the subclass and
 * of its superclasses up to this one.
 */
public abstract class ArtistConfig {

    /**
     * Loads nothing: subclass field initializers run after this returns and would overwrite what
     * was loaded, so each subclass calls load at the end of its own constructor.
     */
    public ArtistConfig(JavaPlugin plugin, String pathName) {
    }

    /**
     * An absent file is written from the fields' current values, with the class's comments as its
     * header and each field's comments above its key. A present file sets each field whose key it
     * holds; the other fields stay as they are.
     */
    public void load(JavaPlugin plugin, String pathName) {
        // The suffix is added only when missing, so "Settings" and "Settings.yml" both name
        // Settings.yml.
        File file = new File(plugin.getDataFolder(), pathName.endsWith(".yml") ? pathName : pathName + ".yml");
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            if (file.exists()) {
                // If the file cannot be parsed, read never runs and every field keeps its value.
                configuration.load(file);
                read(configuration, "", this);
            } else {
                configuration.options().header(String.join("\n", comments(getClass().getAnnotationsByType(Comment.class))));
                write(configuration, "", this);
                configuration.save(file);
            }
        } catch (Exception exception) {
            // Any failure from parsing, reflection or saving is reported here and swallowed, so
            // load never throws; fields set before a mid-read failure keep their new values.
            MessageSender.getSender(plugin).sendException("Config " + file.getName(), exception);
        }
    }

    /**
     * The prefix is empty at the top and ends with "." below it, so key "name" under section
     * "owner" is written at "owner.name".
     */
    private static void write(YamlConfiguration configuration, String prefix, Object object) throws IllegalAccessException {
        for (Field field : getFields(object.getClass())) {
            String path = prefix + getKey(field);
            Object value = field.get(object);
            configuration.setComments(path, comments(field.getAnnotationsByType(Comment.class)));
            if (field.isAnnotationPresent(ConfigurationField.class)) {
                configuration.set(path, value);
            } else if (value != null) {
                // Sections are written even when empty, so an emptied map reads back empty.
                configuration.set(path, new LinkedHashMap<>());
                // A null section or map field is skipped here, so it is left out of the file; a
                // field that is not a section is cast to Map.
                if (field.isAnnotationPresent(ConfigurationSectionField.class)) {
                    write(configuration, path + ".", value);
                } else {
                    // Each map key becomes a child key: prices {apple: Price(2)} writes
                    // prices.apple.cost = 2, while limits {daily: 10} writes limits.daily = 10
                    // directly.
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (field.isAnnotationPresent(ConfigSectionMapField.class)) {
                            write(configuration, path + "." + entry.getKey() + ".", entry.getValue());
                        } else {
                            configuration.set(path + "." + entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets only the fields whose key the file holds; nested sections and map entries are read with
     * the same path rules that write uses.
     */
    @SuppressWarnings("unchecked")
    private static void read(YamlConfiguration configuration, String prefix, Object object) throws ReflectiveOperationException {
        for (Field field : getFields(object.getClass())) {
            String path = prefix + getKey(field);
            // Skipping absent keys is what keeps defaults, e.g. a file without "open" leaves open
            // = true.
            if (!configuration.isSet(path)) {
                continue;
            }
            if (field.isAnnotationPresent(ConfigurationField.class)) {
                field.set(object, convert(configuration.get(path), field.getType()));
            } else if (field.isAnnotationPresent(ConfigurationSectionField.class)) {
                // A null section field is filled with a new instance from the no-argument
                // constructor before its own keys are read into it.
                if (field.get(object) == null) {
                    field.set(object, newInstance(field.getType()));
                }
                read(configuration, path + ".", field.get(object));
            } else {
                // Map fields must already hold a map; clearing it first makes the file's entries
                // replace the defaults, so limits {daily: 10} read from a file with only weekly
                // becomes {weekly: 50}.
                Map<String, Object> map = (Map<String, Object>) field.get(object);
                map.clear();
                // The second type argument is the map's value type; a non-Class argument such as a
                // nested generic falls back to Object, so those values pass through unconverted.
                Type valueType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
                Class<?> valueClass = valueType instanceof Class ? (Class<?>) valueType : Object.class;
                // Entries are read in the file's order.
                for (String key : configuration.getConfigurationSection(path).getKeys(false)) {
                    if (field.isAnnotationPresent(ConfigSectionMapField.class)) {
                        // Each section entry gets a fresh instance from its no-argument
                        // constructor, so Price needs one.
                        Object value = newInstance(valueClass);
                        read(configuration, path + "." + key + ".", value);
                        map.put(key, value);
                    } else {
                        map.put(key, convert(configuration.get(path + "." + key), valueClass));
                    }
                }
            }
        }
    }

    /**
     * YAML gives back whole numbers as Integer and edited text may be a number, so values are
     * brought to the field's type.
     */
    private static Object convert(Object value, Class<?> type) {
        // Wrapping makes an int field compare as Integer, so primitive and boxed fields follow the
        // same rule.
        Class<?> wrapped = Primitives.wrap(type);
        // A number read from YAML is cast to the field's numeric type, as when rate: 2 is read
        // into a double field as 2.0.
        if (CastUtils.isNumber(wrapped) && value instanceof Number) {
            return CastUtils.safeCastNumber(wrapped, value);
        }
        // A String field takes the text of any value, so an unquoted 3307 read into a String field
        // becomes "3307"; other values are returned as they are.
        return type == String.class ? value.toString() : value;
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        // setAccessible lets private or package-private no-argument constructors be used; a type
        // without one throws here, and load reports the exception.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static List<String> comments(Comment[] comments) {
        return Arrays.stream(comments).map(Comment::value).collect(Collectors.toList());
    }

    /**
     * Superclass fields come first.
     */
    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // The walk stops at ArtistConfig, so its own fields are never keys; for a nested object
        // such as Owner it ends after Object, whose superclass is null.
        for (; clazz != null && clazz != ArtistConfig.class; clazz = clazz.getSuperclass()) {
            List<Field> declared = new ArrayList<>();
            for (Field field : clazz.getDeclaredFields()) {
                if (getKey(field) != null) {
                    field.setAccessible(true);
                    declared.add(field);
                }
            }
            // Inserting each class's fields at the front puts superclass keys first, then each
            // class's keys in the order getDeclaredFields gives them.
            fields.addAll(0, declared);
        }
        return fields;
    }

    private static String getKey(Field field) {
        // If a field carries several of these annotations, the first match in this order decides
        // its key; null marks a field that is not part of the file.
        if (field.isAnnotationPresent(ConfigurationField.class)) return field.getAnnotation(ConfigurationField.class).value();
        if (field.isAnnotationPresent(ConfigurationSectionField.class)) return field.getAnnotation(ConfigurationSectionField.class).value();
        if (field.isAnnotationPresent(ConfigSectionMapField.class)) return field.getAnnotation(ConfigSectionMapField.class).value();
        if (field.isAnnotationPresent(ConfigSectionPairsField.class)) return field.getAnnotation(ConfigSectionPairsField.class).value();
        return null;
    }
}
