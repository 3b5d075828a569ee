/*
 * Renders the quern carrier entity as nothing: render has an empty body and does not call super,
 * so no model or name tag is ever drawn for it.
 */
package com.brararen.tfcdraughtworks.client.quern.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernCarrierEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public final class AnimalQuernCarrierRenderer extends EntityRenderer<AnimalQuernCarrierEntity> {

    public AnimalQuernCarrierRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The body is empty, so whatever the carrier does in the world, it never shows on screen.
     */
    @Override
    public void render(
            AnimalQuernCarrierEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight
    ) {
    }

    @Override
    public ResourceLocation getTextureLocation(AnimalQuernCarrierEntity entity) {
        // No texture is ever bound from this, since render draws nothing; the block atlas only
        // satisfies EntityRenderer's abstract method.
        return InventoryMenu.BLOCK_ATLAS;
    }
}
