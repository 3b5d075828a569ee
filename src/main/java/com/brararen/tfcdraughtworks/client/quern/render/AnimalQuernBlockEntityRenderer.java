/*
 * Draws an animal quern block entity each frame. It resolves the shared angles once and hands them
 * to two helpers: one draws the mechanical model and the other draws the items on the quern's top
 * surface. The mechanical model is drawn whenever this renderer runs. The surface items need the
 * block entity's level and are skipped without one.
 */
package com.brararen.tfcdraughtworks.client.quern.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.Level;

public final class AnimalQuernBlockEntityRenderer implements BlockEntityRenderer<AnimalQuernBlockEntity> {

    private final AnimalQuernMechanicalModelRenderer mechanicalModelRenderer;
    private final AnimalQuernSurfaceItemRenderer surfaceItemRenderer;

    public AnimalQuernBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.mechanicalModelRenderer = new AnimalQuernMechanicalModelRenderer(context.getBlockRenderDispatcher());
        this.surfaceItemRenderer = new AnimalQuernSurfaceItemRenderer(context.getItemRenderer());
    }

    @Override
    public void render(
            AnimalQuernBlockEntity blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        Level level = blockEntity.getLevel();
        // Resolved once per frame, so the rotor, the mechanism and the handstone item all turn
        // from the same partial-tick values.
        AnimalQuernRenderAngles.ResolvedAngles angles = AnimalQuernRenderAngles.resolve(blockEntity, partialTick);
        this.mechanicalModelRenderer.render(blockEntity, poseStack, bufferSource, packedLight, packedOverlay, angles);

        // The model above is drawn first, so it still appears when this early return fires.
        if (level == null) {
            return;
        }

        this.surfaceItemRenderer.render(
                blockEntity,
                level,
                poseStack,
                bufferSource,
                packedLight,
                packedOverlay,
                angles.workRotationRadians(),
                blockEntity.isAnimating()
        );
    }

    @Override
    public boolean shouldRenderOffScreen(AnimalQuernBlockEntity blockEntity) {
        // Returning true keeps the quern drawn even when the block's own bounding box is out of
        // view.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The quern is drawn up to 96 blocks from the camera.
        return 96;
    }
}
