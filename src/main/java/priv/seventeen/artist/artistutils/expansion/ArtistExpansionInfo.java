/*
 * Opens an expansion jar and parses its expansion.yml entry into a YamlConfiguration during
 * construction. Any exception along the way is caught and reported through the plugin's
 * MessageSender, leaving the configuration null; ExpansionLoader checks for that null and skips
 * the jar.
 */
package priv.seventeen.artist.artistutils.expansion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang.Validate;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.message.MessageSender;
import priv.seventeen.artist.artistutils.utils.IOUtils;

public class ArtistExpansionInfo {

    private YamlConfiguration configuration;

    public ArtistExpansionInfo(JavaPlugin plugin,File file) {

        // A null file fails here with an IllegalArgumentException, before the try block, so it is
        // not reported through MessageSender.
        Validate.notNull(file,"File cannot be null");

        JarFile jar = null;
        InputStream stream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        JarEntry entry;

        try {
            jar = new JarFile(file);
            entry = jar.getJarEntry("expansion.yml");
            if(entry == null) MessageSender.getSender(plugin).sendException("The extension package does not contain ‘expansion.yml’",new Exception());

            stream = jar.getInputStream(entry);

            inputStreamReader = new InputStreamReader(stream);

            reader = new BufferedReader(inputStreamReader);

            // The reader is consumed fully here, so the configuration is complete before the
            // finally block closes the streams.
            configuration = YamlConfiguration.loadConfiguration(reader);

        } catch (Exception exception) {

            MessageSender.getSender(plugin).sendException("load extension",exception);

        } finally {

            // Runs on success and failure alike; variables past the step that failed are still
            // null when they reach closeQuietly.
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(jar);
            IOUtils.closeQuietly(stream);

        }

    }

    public YamlConfiguration getConfiguration() {
        return configuration;
    }
}
