package priv.seventeen.artist.artistutils.expansion;

import java.io.File;
import java.util.List;

/**
 * A plugin that takes expansions.
 */
public interface Expandable {

    /**
     * @return the expansion jars that this plugin loads
     */
    List<File> getJarFile();
}
