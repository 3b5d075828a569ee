// Stand-in for TFC's SourceNode: a node that drives its network at a constant speed.
package net.dries007.tfc.util.rotation;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

public class SourceNode extends Node {
    protected Rotation.Tickable rotation;

    public SourceNode(BlockPos pos, EnumSet<Direction> connections, Direction direction, float speed) {
        super(pos, connections);
        this.rotation = new Rotation.Tickable() {
            private float angle;

            public void tick() {
                angle = (angle + speed) % (float) (2 * Math.PI);
            }

            public void loadFromTag(CompoundTag tag) {
                angle = tag.getFloat("rotationAngle");
            }

            public void saveToTag(CompoundTag tag) {
                tag.putFloat("rotationAngle", angle);
            }

            public float angle() {
                return angle;
            }

            public float speed() {
                return speed;
            }
        };
    }

    @Override
    public Rotation.Tickable rotation() {
        return rotation;
    }
}
