/*
 * Casting helpers built on Gson's Primitives: safeCast wraps primitive targets first, so int.class
 * accepts an Integer, and safeCastNumber converts any number through its string form as a double.
 */
package priv.seventeen.artist.artistutils.utils;

import com.google.gson.internal.Primitives;

public abstract class CastUtils {

    public static<T> T safeCast(Class<T> target, Object o) {
        return Primitives.wrap(target).cast(o);
    }

    public static boolean isNumber(Class<?> target) {
        return target == Double.class || target == Integer.class || target == Short.class
                || target == Float.class || target == Long.class;
    }

    public static Object safeCastNumber(Class<?> target, Object number) {
        // Because the value goes through toString and a double, an input of 3.9 with an Integer
        // target is truncated to 3.
        double value = Double.parseDouble(number.toString());
        if (target == Double.class) return value;
        else if (target == Float.class) return (float)value;
        else if (target == Integer.class) return (int)value;
        else if (target == Long.class) return (long)value;
        else if (target == Short.class) return (short)value;
        return 0;
    }

}
