// Stand-in for Minecraft's BlockItem: the item of a block, named and described by it.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Built from the block's registry key; Minecraft's BlockItem returns the block's own
     * getDescriptionId.
     */
    @Override
    public String getDescriptionId() {
        return BuiltInRegistries.BLOCK.getKey(block).toLanguageKey("block");
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        block.appendHoverText(stack, context, tooltip, flag);
    }
}
