/*
 * Wraps one value, usually a command argument string, and converts it on demand to strings,
 * numbers, booleans, lists, players or UUIDs. Conversions do not throw on unparsable text: they
 * fall back to 0, false, an empty list or a fixed UUID. Null input is stored as 0, so every getter
 * works on a non-null value.
 */
package priv.seventeen.artist.artistutils.command.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * @Title:ValueConvertor
 * @Description：value data convertor
 */
public class ValueConvertor {

    /**
     * Stands for an absent value and reads as 0 or "0".
     */
    public static final ValueConvertor EMPTY = new ValueConvertor(0);

    private Object value;

    public ValueConvertor(Object value) {
        if (value == null)this.value = 0;
        else this.value = value;
    }

    public String getString() {
        if(value instanceof String) {
            return (String) value;
        }
        return value.toString();
    }

    public int getInt() {
        if(value instanceof Integer) {
            return (int) value;
        }
        try {
            String val = getString();
            // Decimals are truncated by keeping the text before the dot: "3.9" gives 3 and "-2.5"
            // gives -2; text out of int range or not numeric gives 0.
            if(val.contains(".")) {
                return Integer.parseInt(val.split("\\.")[0]);
            }else {
                return Integer.parseInt(val);
            }
        }catch (Exception exception) {
            return 0;
        }
    }

    public long getLong() {
        if(value instanceof Long) {
            return (long) value;
        }
        try {
            String val = getString();
            if(val.contains(".")) {
                return Long.parseLong(val.split("\\.")[0]);
            }else {
                return Long.parseLong(val);
            }
        }catch (Exception exception) {
            return 0L;
        }
    }

    /**
     * A Double is narrowed directly; any other type, such as Integer 3, goes through its text and
     * becomes 3.0f.
     */
    public float getFloat() {
        if(value instanceof Float) {
            return (float) this.value;
        }
        if(value instanceof Double) {
            return ((Double) this.value).floatValue();
        }
        try {
            String val = getString();
            return Float.parseFloat(val);
        }catch (Exception exception) {
            return 0f;
        }
    }

    public double getDouble() {
        if(value instanceof Double) {
            return (double) value;
        }
        if(value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        try {
            String val = getString();
            return Double.parseDouble(val);
        }catch (Exception exception) {
            return 0D;
        }
    }

    public boolean getBoolean() {
        if(value instanceof Boolean) {
            return (boolean) value;
        }
        try {
            String val = getString();
            // parseBoolean accepts only "true" in any letter case, so "1" or "yes" read as false.
            return Boolean.parseBoolean(val);
        }catch (Exception e) {
            return getInt() != 0;
        }
    }

    /**
     * Flattens one level of nesting: [[a, b], c] gives [a, b, c], while deeper lists are added as
     * their toString text.
     */
    public List<String> getList() {
        if(this.value instanceof List) {
            try {
                List<String> value = new ArrayList<>();
                for(Object o : (List) this.value) {
                    if(o instanceof List) {
                        for(Object o2 : (List) o) {
                            value.add(o2.toString());
                        }
                    }else {
                        value.add(o.toString());
                    }
                }
                return value;
            }catch (Exception exception) {
                return Collections.EMPTY_LIST;
            }
        }
        // A non-list value becomes a one-element list, or an empty list when its text is empty.
        if(getString().isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        return Collections.singletonList(getString());
    }

    public Player getPlayer() {
        // Matches an online player's exact name; Bukkit returns null when none matches.
        return Bukkit.getPlayerExact(getString());
    }

    public UUID getUUID() {
        try {
            return UUID.fromString(getString());
        }catch (Exception exception) {
            return UUID.fromString("00000000-0000-0000-0000-000000000000");
        }
    }

    public Object getValue() {
        return value;
    }

    public <T>T getObject(Class<T> clazz) {
        // Requires the exact runtime class: a stored Integer asked for as Number or int.class
        // returns null.
        if(value.getClass().equals(clazz)) {
            return clazz.cast(value);
        }
        return null;
    }

    @Override
    public String toString() {
        return getString();
    }
}
