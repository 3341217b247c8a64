// Stand-in for a 1.12.2 server's internal net.minecraft.server.v1_12_R1.NBTTagCompound; it works as
// the 1.18.2 stand-in does.
package net.minecraft.server.v1_12_R1;

public class NBTTagCompound extends net.minecraft.nbt.NBTTagCompound {
}
