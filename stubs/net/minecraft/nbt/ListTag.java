// Stand-in for Minecraft's ListTag: a list of NBT elements.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) {
        return (CompoundTag) get(index);
    }
}
