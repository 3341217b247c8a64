/*
 * Converts '&' color codes to Minecraft's '§' formatting character throughout a string.
 */
package priv.seventeen.artist.artistutils.utils;

public abstract class ChatColorUtils {

    public static String replaceColorChar(String textIn) {
        return textIn.replace("&", "§");
    }

    public static String getColorChar() {
        return "§";
    }

}
