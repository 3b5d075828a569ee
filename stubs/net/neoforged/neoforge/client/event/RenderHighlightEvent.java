// Stand-in for NeoForge's RenderHighlightEvent: Block is posted before a block outline is drawn; cancellable.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries no level renderer or partial tick and has no Entity subtype, unlike NeoForge's
 * RenderHighlightEvent.
 */
public abstract class RenderHighlightEvent extends Event implements ICancellableEvent {
    private final Camera camera;
    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;

    protected RenderHighlightEvent(Camera camera, PoseStack poseStack, MultiBufferSource multiBufferSource) {
        this.camera = camera;
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
    }

    public Camera getCamera() {
        return camera;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public MultiBufferSource getMultiBufferSource() {
        return multiBufferSource;
    }

    public static class Block extends RenderHighlightEvent {
        private final BlockHitResult target;

        public Block(Camera camera, PoseStack poseStack, MultiBufferSource multiBufferSource, BlockHitResult target) {
            super(camera, poseStack, multiBufferSource);
            this.target = target;
        }

        public BlockHitResult getTarget() {
            return target;
        }
    }
}
