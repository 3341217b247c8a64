// Stand-in for a 1.12.2 server's internal net.minecraft.server.v1_12_R1.MojangsonParser; it reads as
// the 1.18.2 stand-in does.
package net.minecraft.server.v1_12_R1;

public class MojangsonParser {

    public static NBTTagCompound parse(String text) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.values.putAll(net.minecraft.nbt.MojangsonParser.a(text).values);
        return tag;
    }
}
