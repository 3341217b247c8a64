/*
 * Gson wrappers sharing one Gson instance; a null object serializes to an empty string, and null
 * JSON text yields null.
 */
package priv.seventeen.artist.artistutils.utils;

import com.google.gson.Gson;

import java.util.Objects;

public abstract class JsonUtils {

    private static Gson gson = new Gson();

    public static String Object2Json(Object object) {
        if (Objects.isNull(object)) return "";
        return gson.toJson(object);
    }

    public static<T> T Json2Object(String jsonSrc, Class<T> clazz) {
        if (Objects.isNull(jsonSrc)) return null;
        return gson.fromJson(jsonSrc, clazz);
    }

}
