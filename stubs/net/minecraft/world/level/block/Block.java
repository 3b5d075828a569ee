// Stand-in for Minecraft's Block: properties, a default state and the hover text hook.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    /**
     * A single state with no properties; Minecraft builds one state for each combination of the
     * block's properties.
     */
    private final BlockState defaultState = new BlockState(this, Map.of());

    public Block(Properties properties) {
        super(properties);
    }

    /** A box given in pixels, 16 to the block. */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return Shapes.box(minX / 16.0D, minY / 16.0D, minZ / 16.0D, maxX / 16.0D, maxY / 16.0D, maxZ / 16.0D);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return MapCodec.unit(() -> this);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isAir() {
        return false;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }
}
