// Stand-in for TFC's Rotation: an angle that turns at a speed, in radians per tick.
package net.dries007.tfc.util.rotation;

import net.minecraft.nbt.CompoundTag;

public interface Rotation {
    float angle();

    float speed();

    /** The angle between this tick and the next. */
    static float angle(Rotation rotation, float partialTick) {
        return rotation.angle() + rotation.speed() * partialTick;
    }

    interface Tickable extends Rotation {
        void tick();

        void loadFromTag(CompoundTag tag);

        void saveToTag(CompoundTag tag);
    }
}
