// Stand-in for a 1.18.2 server's internal net.minecraft.nbt.NBTTagCompound: named values, written
// as text like {Count:1b,id:"minecraft:stone"}.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class NBTTagCompound {

    public final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(",", "{", "}");
        values.forEach((key, value) -> text.add(key + ":" + (value instanceof Byte ? value + "b" : "\"" + value + "\"")));
        return text.toString();
    }
}
