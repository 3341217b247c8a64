/*
 * Config-backed blacklist check: the list is read from the plugin's "TextBlackList" configuration
 * through ArtistConfig, and text fails when it contains any listed entry as a substring.
 */
package priv.seventeen.artist.artistutils.verification;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import priv.seventeen.artist.artistutils.config.ArtistConfig;
import priv.seventeen.artist.artistutils.config.annotation.Comment;
import priv.seventeen.artist.artistutils.config.annotation.ConfigurationField;

@Comment("Violation vocabulary configuration")
public class TextVerification extends ArtistConfig {

    @Comment("Enter the violation vocabulary here")
    @ConfigurationField("blackList")
    private List<String> blackList = new ArrayList<>();

    public TextVerification(JavaPlugin plugin) {
        super(plugin, "TextBlackList");
        load(plugin, "TextBlackList");
    }

    /**
     * An empty list lets all text pass; the loop stops at the first matching entry.
     */
    public boolean verify(String text) {
        for (String str : blackList) {
            if (text.contains(str)) return false;
        }
        return true;
    }

    public boolean verify(Player target, String text) {
        if (!verify(text)) {
            // On failure the player takes 0.5 damage before false is returned.
            target.damage(0.5D);
            return false;
        } else return true;
    }

}
