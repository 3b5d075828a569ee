// Stand-in for Minecraft's Tag: the element type of NBT compounds and lists.
package net.minecraft.nbt;

public interface Tag {
}
