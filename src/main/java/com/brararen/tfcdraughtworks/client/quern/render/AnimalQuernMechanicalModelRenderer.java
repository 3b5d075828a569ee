/*
 * Draws the rotor model on every call, and the top-stub model only when a wood is resolved for the
 * block above. Each model is turned about the block's vertical centre line, and the two use
 * separate angles from the ResolvedAngles passed in. Each draw pushes and pops the pose, so the
 * caller's PoseStack comes back unchanged.
 */
package com.brararen.tfcdraughtworks.client.quern.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brararen.tfcdraughtworks.client.quern.AnimalQuernClientModels;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;

/**
 * Draws the rotor, and the top stub of the axle wood above, each turned about the block's vertical
 * centre line.
 */
final class AnimalQuernMechanicalModelRenderer {

    /**
     * Only its model renderer is used, to draw baked models straight into a buffer.
     */
    private final BlockRenderDispatcher blockRenderDispatcher;

    AnimalQuernMechanicalModelRenderer(BlockRenderDispatcher blockRenderDispatcher) {
        this.blockRenderDispatcher = blockRenderDispatcher;
    }

    void render(
            AnimalQuernBlockEntity blockEntity,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            AnimalQuernRenderAngles.ResolvedAngles angles
    ) {
        // The rotor turns by its own angle.
        this.renderTurned(AnimalQuernClientModels.getRotorModel(), angles.rotorRotationDegrees(), poseStack, bufferSource, packedLight, packedOverlay);
        // Null means no stub is drawn, so only the rotor shows.
        String wood = AnimalQuernTopStubResolver.resolveConnectedTopStubWood(blockEntity);
        if (wood != null) {
            // The stub turns by the mechanical angle, which may differ from the rotor's.
            this.renderTurned(AnimalQuernClientModels.getQuernTopStubModel(wood), angles.mechanicalRotationDegrees(), poseStack, bufferSource, packedLight, packedOverlay);
        }
    }

    private void renderTurned(
            @Nullable BakedModel model,
            float degrees,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        // A model not baked yet is skipped.
        if (model == null) {
            return;
        }

        // The model is moved so the block centre (0.5, 0.5) in x and z is at the origin, rotated
        // about +Y, and moved back. Without the two translations it would swing around the block's
        // corner.
        poseStack.pushPose();
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.mulPose(Axis.YP.rotationDegrees(degrees));
        poseStack.translate(-0.5D, 0.0D, -0.5D);
        // Drawn into the cutout buffer with white tint (1, 1, 1) and no block state.
        this.blockRenderDispatcher.getModelRenderer().renderModel(
                poseStack.last(),
                bufferSource.getBuffer(RenderType.cutout()),
                null,
                model,
                1.0F,
                1.0F,
                1.0F,
                packedLight,
                packedOverlay
        );
        // The pop must match the push above, or the rotation leaks into whatever the caller draws
        // next.
        poseStack.popPose();
    }
}
