// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration (1.18.2): values by
// dotted path in nested sections, read from and written to YAML with SnakeYAML, with a header and
// comments above keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;

public class YamlConfiguration implements ConfigurationSection {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfiguration() {
        this(new LinkedHashMap<>());
    }

    private YamlConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (FileNotFoundException ignored) {
            // A missing file gives an empty configuration.
        } catch (IOException | InvalidConfigurationException exception) {
            exception.printStackTrace();
        }
        return configuration;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(reader);
        } catch (IOException | InvalidConfigurationException exception) {
            exception.printStackTrace();
        }
        return configuration;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(reader);
        } catch (YAMLException exception) {
            throw new InvalidConfigurationException(exception);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException(new IllegalArgumentException("Top level is not a map"));
        }
        values.clear();
        if (data != null) {
            values.putAll(section((Map<?, ?>) data));
        }
    }

    private static Map<String, Object> section(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value) : value));
        return result;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults()) {
            defaults.forEach((path, value) -> {
                if (!isSet(path)) {
                    set(path, value);
                }
            });
        }
        StringBuilder text = new StringBuilder();
        if (options.header() != null && !options.header().isEmpty()) {
            for (String line : options.header().split("\n")) {
                text.append("# ").append(line).append('\n');
            }
            text.append('\n');
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setProcessComments(true);
        Yaml yaml = new Yaml(dumperOptions);
        Node node = yaml.represent(values);
        addComments(node, "");
        Writer writer = new StringWriter();
        yaml.serialize(node, writer);
        text.append(writer);
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void addComments(Node node, String prefix) {
        if (!(node instanceof MappingNode)) {
            return;
        }
        for (NodeTuple tuple : ((MappingNode) node).getValue()) {
            String path = prefix + ((ScalarNode) tuple.getKeyNode()).getValue();
            List<String> lines = comments.get(path);
            if (lines != null) {
                List<CommentLine> commentLines = new ArrayList<>();
                for (String line : lines) {
                    commentLines.add(new CommentLine(null, null, " " + line, CommentType.BLOCK));
                }
                tuple.getKeyNode().setBlockComments(commentLines);
            }
            addComments(tuple.getValueNode(), path + ".");
        }
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public Object get(String path) {
        Object value = find(path);
        return value == null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public boolean isSet(String path) {
        return find(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public void addDefault(String path, Object value) {
        // Defaults are kept flat by full path, so get and getConfigurationSection find one only by
        // that exact path, never as part of a parent section as Bukkit's do.
        defaults.put(path, value);
    }

    public void setComments(String path, List<String> comments) {
        this.comments.put(path, comments);
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        // The wrapper shares this map, so set on it changes this configuration, but unlike
        // Bukkit's sections it sees none of this configuration's defaults.
        return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getKeys(boolean deep) {
        // Lists only set keys, whereas Bukkit's getKeys also adds the default keys when
        // copyDefaults is on.
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof Map) {
                new YamlConfiguration((Map<String, Object>) value).getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }
}
