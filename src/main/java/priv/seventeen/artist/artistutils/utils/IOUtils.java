package priv.seventeen.artist.artistutils.utils;

public abstract class IOUtils {

    /**
     * Closes without throwing; null is allowed and any error is swallowed.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

}
