// Stand-in for Minecraft's ItemRenderer: records each item drawn and where.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<DrawnItem> drawn = new ArrayList<>();

    /**
     * Unlike Minecraft, draws nothing; records a stack copy and pose, ignoring context, light.
     */
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack,
                             MultiBufferSource bufferSource, Level level, int seed) {
        drawn.add(new DrawnItem(stack.copy(), new Matrix4f(poseStack.last().pose())));
    }

    public record DrawnItem(ItemStack stack, Matrix4f pose) {
    }
}
