/*
 * Rotation state for the animal quern's mechanical source: an angle in radians, advanced each tick
 * by a speed the quern sets, plus a facing direction. tick adds the speed and folds the angle back
 * once it passes a full turn in either direction, and angle(partialTick) extrapolates between
 * ticks. Angle, speed and direction persist through a tag, and loading keeps the current value for
 * any key that is absent.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

public final class AnimalQuernRotation implements Rotation.Tickable {
    private static final float FULL_ROTATION = (float) (Math.PI * 2.0);

    private float angle;
    private float speed;
    private Direction direction;

    public AnimalQuernRotation(Direction direction, float speed) {
        this.direction = direction;
        this.speed = speed;
    }

    @Override
    public void tick() {
        angle += speed;
        // Java's % keeps the sign, so 6.2 + 0.2 = 6.4 becomes about 0.117 and -6.4 becomes about
        // -0.117. The angle stays within one turn of zero.
        if (angle >= FULL_ROTATION || angle <= -FULL_ROTATION) {
            angle %= FULL_ROTATION;
        }
    }

    public void set(float angle, float speed) {
        this.angle = angle;
        this.speed = speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void loadFromTag(CompoundTag tag) {
        if (tag.contains("rotationAngle")) {
            angle = tag.getFloat("rotationAngle");
        }
        if (tag.contains("rotationSpeed")) {
            speed = tag.getFloat("rotationSpeed");
        }
        if (tag.contains("rotationDirection")) {
            direction = Direction.from3DDataValue(tag.getInt("rotationDirection"));
        }
    }

    @Override
    public void saveToTag(CompoundTag tag) {
        tag.putFloat("rotationAngle", angle);
        tag.putFloat("rotationSpeed", speed);
        // The direction must be non-null when saving, since it is written as its 3D data value.
        tag.putInt("rotationDirection", direction.get3DDataValue());
    }

    /**
     * Not wrapped, so just before a fold the result can briefly exceed a full turn.
     */
    public float angle(float partialTick) {
        return angle + speed * partialTick;
    }

    @Override
    public float angle() {
        return angle;
    }

    @Override
    public float speed() {
        return speed;
    }

    public Direction direction() {
        return direction;
    }
}
