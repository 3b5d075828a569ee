/*
 * Mechanical source node for the animal quern whose speed can be changed after construction. The
 * parent's rotation is replaced with an AnimalQuernRotation held in its own field. setSpeed writes
 * to that object, so the speed in this node's rotation follows what the work loop sets each tick.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import java.util.EnumSet;

import net.dries007.tfc.util.rotation.SourceNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class AnimalQuernSourceNode extends SourceNode {
    private final AnimalQuernRotation animalRotation;

    public AnimalQuernSourceNode(BlockPos pos, EnumSet<Direction> connections, Direction direction, float initialSpeed) {
        super(pos, connections, direction, initialSpeed);
        this.animalRotation = new AnimalQuernRotation(direction, initialSpeed);
        // Installs the animal rotation as the parent's rotation field, the same object that
        // setSpeed updates.
        this.rotation = this.animalRotation;
    }

    public void setSpeed(float speed) {
        this.animalRotation.setSpeed(speed);
    }

    @Override
    public String toString() {
        return "AnimalQuernSourceNode{pos=%s, speed=%s}".formatted(this.pos(), this.rotation().speed());
    }
}
