// Stand-in for a 1.18.2 server's internal net.minecraft.nbt.MojangsonParser: reads back the text
// that NBTTagCompound writes, with byte (1b) and quoted string values.
package net.minecraft.nbt;

public class MojangsonParser {

    /**
     * Reads only byte values such as 1b and quoted strings, splitting at every comma; the server's
     * parser reads every tag type.
     */
    public static NBTTagCompound a(String text) {
        String body = text.trim();
        if (!body.startsWith("{") || !body.endsWith("}")) {
            throw new IllegalArgumentException("Expected a compound tag: " + text);
        }
        body = body.substring(1, body.length() - 1).trim();
        NBTTagCompound tag = new NBTTagCompound();
        for (String entry : body.isEmpty() ? new String[0] : body.split(",")) {
            int colon = entry.indexOf(':');
            String value = colon < 0 ? "" : entry.substring(colon + 1).trim();
            if (value.matches("-?\\d+b")) {
                tag.values.put(entry.substring(0, colon).trim(), Byte.parseByte(value.substring(0, value.length() - 1)));
            } else if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                tag.values.put(entry.substring(0, colon).trim(), value.substring(1, value.length() - 1));
            } else {
                throw new IllegalArgumentException("Invalid tag entry: " + entry);
            }
        }
        return tag;
    }
}
