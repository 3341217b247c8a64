// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfigurationOptions (1.18.2).
package org.bukkit.configuration.file;

/**
 * Built on its own here, unlike Bukkit's, which belongs to the YamlConfiguration that creates it.
 */
public class YamlConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
