// Stand-in for Minecraft's BlockStateProperties: the axis property.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Direction.Axis> AXIS = new Property<>("axis", Direction.Axis.class);

    private BlockStateProperties() {
    }
}
