// Stand-in for Minecraft's Blocks: air and stone, for the host's worlds.
package net.minecraft.world.level.block;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = new Block(Block.Properties.of().noOcclusion()) {
        @Override
        public boolean isAir() {
            return true;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.empty();
        }
    };
    /**
     * Built from strength 1.5 alone; Minecraft's stone resists explosions at 6.0 and drops only to
     * the right tool.
     */
    public static final Block STONE = new Block(Block.Properties.of().strength(1.5F));

    private Blocks() {
    }
}
