/*
 * Draws the quern's three inventory slots on its top surface. Output items form a ring along the
 * edges, the handstone item turns at the centre and the input item sits above it. Each item is
 * drawn inside its own push/pop, so transforms never leak from one item to the next. Every draw
 * uses a one-item copy, so a stack's count only decides how many output copies appear.
 */
package com.brararen.tfcdraughtworks.client.quern.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

final class AnimalQuernSurfaceItemRenderer {

    /**
     * Height of the output ring above the block's base, in block units.
     */
    private static final double OUTPUT_RING_Y = 0.625D;
    /**
     * Spacing between output items: 16 steps of 0.046875 span 0.75, the full edge from 0.125 to
     * 0.875.
     */
    private static final double OUTPUT_RING_STEP = 0.046875D;

    private final ItemRenderer itemRenderer;

    AnimalQuernSurfaceItemRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    void render(
            AnimalQuernBlockEntity blockEntity,
            Level level,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            float workRotationRadians,
            boolean activePose
    ) {
        // Slots are read straight from the inventory every frame, and an empty slot makes its
        // helper return at once.
        this.renderOutputItems(level, blockEntity.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT), poseStack, bufferSource, packedLight, packedOverlay);
        this.renderHandstoneItem(level, blockEntity.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE), poseStack, bufferSource, packedLight, packedOverlay, workRotationRadians);
        this.renderInputItem(
                level,
                blockEntity.getInventory().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT),
                poseStack,
                bufferSource,
                packedLight,
                packedOverlay,
                blockEntity.hasHandstone(),
                activePose
        );
    }

    private void renderOutputItems(
            Level level,
            ItemStack stack,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        if (stack.isEmpty()) {
            return;
        }

        ItemStack renderedStack = stack.copyWithCount(1);
        // One copy is drawn per item in the stack, capped at 64 so the four 16-item edges are
        // never exceeded. A stack of 5 draws five copies along the first edge.
        int renderCount = Math.min(
                stack.getCount(),
                64
        );
        // Lay the output items along the four edges of the top, 16 per edge
        for (int index = 0; index < renderCount; index++) {
            poseStack.pushPose();
            // floorDiv by 16 picks the edge. Index 20 lands in case 1 at x = 0.125 + 0.046875 × 4
            // = 0.3125 and z = 0.875.
            switch (Math.floorDiv(index, 16)) {
                case 0 -> {
                    // First edge at x 0.125 with z growing. Each later case adds a further 90° of
                    // yaw, so items keep the same facing relative to their own edge, and the 75° X
                    // tilt leans each one over.
                    poseStack.translate(0.125D, OUTPUT_RING_Y, 0.125D + OUTPUT_RING_STEP * index);
                    poseStack.mulPose(Axis.XP.rotationDegrees(75));
                }
                case 1 -> {
                    poseStack.translate(0.125D + OUTPUT_RING_STEP * (index - 16), OUTPUT_RING_Y, 0.875D);
                    poseStack.mulPose(Axis.YP.rotationDegrees(90));
                    poseStack.mulPose(Axis.XP.rotationDegrees(75));
                }
                case 2 -> {
                    // Edges 2 and 3 walk back down the axes, so the ring runs continuously around
                    // the square.
                    poseStack.translate(0.875D, OUTPUT_RING_Y, 0.875D - OUTPUT_RING_STEP * (index - 32));
                    poseStack.mulPose(Axis.YP.rotationDegrees(180));
                    poseStack.mulPose(Axis.XP.rotationDegrees(75));
                }
                case 3 -> {
                    poseStack.translate(0.875D - OUTPUT_RING_STEP * (index - 48), OUTPUT_RING_Y, 0.125D);
                    poseStack.mulPose(Axis.YP.rotationDegrees(270));
                    poseStack.mulPose(Axis.XP.rotationDegrees(75));
                }
                default -> {
                    poseStack.translate(0.5D, 1.0D, 0.5D);
                    poseStack.mulPose(Axis.YP.rotationDegrees((level.getGameTime() % 360 + index) * 4.0F));
                }
            }
            // Scaling after the rotations shrinks each item to an eighth within its own tilted
            // frame.
            poseStack.scale(0.125F, 0.125F, 0.125F);
            this.itemRenderer.renderStatic(
                    renderedStack,
                    ItemDisplayContext.FIXED,
                    packedLight,
                    packedOverlay,
                    poseStack,
                    bufferSource,
                    level,
                    0
            );
            poseStack.popPose();
        }
    }

    private void renderHandstoneItem(
            Level level,
            ItemStack stack,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            float rotationRadians
    ) {
        if (stack.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        // Centred on the top at a height of 0.705.
        poseStack.translate(0.5D, 0.705D, 0.5D);
        // Turns about the negative Y axis by the work angle, so the handstone spins in step with
        // the mechanism. At an orbit of π/2 the work angle is 0 and the stone sits unrotated.
        poseStack.mulPose(Axis.YN.rotation(rotationRadians));
        poseStack.scale(1.25F, 1.25F, 1.25F);
        this.itemRenderer.renderStatic(
                stack.copyWithCount(1),
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                bufferSource,
                level,
                0
        );
        poseStack.popPose();
    }

    private void renderInputItem(
            Level level,
            ItemStack stack,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            boolean hasHandstone,
            boolean activePose
    ) {
        if (stack.isEmpty()) {
            return;
        }

        poseStack.pushPose();
        // The input sits higher, at 0.875 instead of 0.75, when a handstone occupies the centre
        // below it.
        poseStack.translate(0.5D, hasHandstone ? 0.875D : 0.75D, 0.5D);
        // While the quern animates, the item is turned 90° about Z and drawn at 0.8 scale. When
        // idle it is yawed 45° and drawn at half scale.
        if (activePose) {
            poseStack.mulPose(Axis.ZP.rotationDegrees(90));
            poseStack.scale(0.80F, 0.80F, 0.80F);
        } else {
            poseStack.mulPose(Axis.YP.rotationDegrees(45));
            poseStack.scale(0.5F, 0.5F, 0.5F);
        }
        this.itemRenderer.renderStatic(
                stack.copyWithCount(1),
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                bufferSource,
                level,
                0
        );
        poseStack.popPose();
    }
}
