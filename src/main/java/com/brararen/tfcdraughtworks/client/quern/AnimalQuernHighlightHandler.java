/*
 * Draws the block outline for animal querns on the client. Each highlight event is skipped unless
 * the targeted block is an AnimalQuernBlock. Otherwise the hit point is classified into a region.
 * Any region other than BASE is drawn as a translucent red box from getHighlightBounds, and the
 * event is cancelled so the vanilla outline is not drawn as well.
 */
package com.brararen.tfcdraughtworks.client.quern;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlock;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * 统一接管畜力磨在方块里的描边。
 * BASE 命中保持原版整块高亮，非 BASE 命中改为显示模型级 AABB 框。
 */
public final class AnimalQuernHighlightHandler {

    /**
     * Guards register() so repeated calls add no second listener, which would draw the box twice.
     */
    private static boolean registered;

    private AnimalQuernHighlightHandler() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        NeoForge.EVENT_BUS.addListener(AnimalQuernHighlightHandler::onRenderBlockHighlight);
    }

    /**
     * 这里只基于当前命中方块和命中点渲染高亮。
     */
    private static void onRenderBlockHighlight(RenderHighlightEvent.Block event) {
        // The level is taken from the camera's entity, so the block looked up is the one in the
        // client world the player sees.
        Level level = event.getCamera().getEntity().level();
        var blockPos = event.getTarget().getBlockPos();
        var state = level.getBlockState(blockPos);
        if (!(state.getBlock() instanceof AnimalQuernBlock)) {
            return;
        }

        AnimalQuernBlock.HitRegion region = AnimalQuernBlock.getHitRegion(blockPos, event.getTarget().getLocation());
        if (region == AnimalQuernBlock.HitRegion.BASE) {
            // Returning without cancelling leaves the vanilla full-block outline for the base.
            return;
        }

        /* 替换为模型级 AABB 描边。 */
        var bounds = AnimalQuernBlock.getHighlightBounds(region);
        // The colour arguments 1,0,0 with alpha 0.4 give red lines at 40% opacity.
        renderRelativeBox(event.getPoseStack(), event.getMultiBufferSource(), event.getCamera().getPosition(), blockPos, bounds, 1.0F, 0.0F, 0.0F, 0.4F);
        // Cancelling comes after drawing so only the custom box appears. The vanilla outline would
        // otherwise cover the whole block.
        event.setCanceled(true);
    }

    /**
     * bounds 是相对方块原点的坐标。
     * 这里按方块位置减去相机位置平移后再绘制线框。
     */
    private static void renderRelativeBox(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 cameraPos, BlockPos pos, AABB bounds, float red, float green, float blue, float alpha) {
        /* 手动把相对 bounds 平移回方块世界坐标，再通过相机位置换算绘制偏移。 */
        poseStack.pushPose();
        // Example: a block at x=10 seen from a camera at x=9.5 is shifted by 0.5, so a bounds minX
        // of 0.25 is drawn 0.75 from the camera. The push and pop keep this shift from leaking
        // into later rendering.
        poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);
        LevelRenderer.renderLineBox(poseStack
                , bufferSource.getBuffer(RenderType.lines())
                , bounds.minX
                , bounds.minY
                , bounds.minZ
                , bounds.maxX
                , bounds.maxY
                , bounds.maxZ
                , red
                , green
                , blue
                , alpha);
        poseStack.popPose();
    }
}
