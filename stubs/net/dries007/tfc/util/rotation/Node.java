// Stand-in for TFC's rotation Node: a position in a rotation network with its connected faces.
package net.dries007.tfc.util.rotation;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public abstract class Node {
    private final BlockPos pos;
    private final EnumSet<Direction> connections;

    protected Node(BlockPos pos, EnumSet<Direction> connections) {
        this.pos = pos;
        this.connections = connections;
    }

    public BlockPos pos() {
        return pos;
    }

    public EnumSet<Direction> connections() {
        return connections;
    }

    public abstract Rotation rotation();
}
