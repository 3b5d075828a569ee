// Stand-in for Minecraft's BlockEntityRendererProvider: makes a renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * Carries only two renderers; Minecraft's context also gives the entity model set and font.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ItemRenderer itemRenderer;

        public Context(BlockRenderDispatcher blockRenderDispatcher, ItemRenderer itemRenderer) {
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.itemRenderer = itemRenderer;
        }

        public BlockRenderDispatcher getBlockRenderDispatcher() {
            return blockRenderDispatcher;
        }

        public ItemRenderer getItemRenderer() {
            return itemRenderer;
        }
    }
}
