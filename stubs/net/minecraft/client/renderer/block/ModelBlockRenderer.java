// Stand-in for Minecraft's ModelBlockRenderer: records each baked model drawn and where.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public final List<DrawnModel> drawn = new ArrayList<>();

    /**
     * Unlike Minecraft, draws nothing; records model and pose copy, ignores colour, light,
     * overlay.
     */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
                            float red, float green, float blue, int packedLight, int packedOverlay) {
        drawn.add(new DrawnModel(model, new Matrix4f(pose.pose())));
    }

    public record DrawnModel(BakedModel model, Matrix4f pose) {
    }
}
