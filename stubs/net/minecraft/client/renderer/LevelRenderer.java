// Stand-in for Minecraft's LevelRenderer: line boxes are recorded, in camera space, instead of drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class LevelRenderer {
    /** Every box drawn, moved by the pose, with its colour. */
    public static final List<DrawnBox> DRAWN_BOXES = new ArrayList<>();

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
                                     double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        Vector3f min = poseStack.last().pose().transformPosition(new Vector3f((float) minX, (float) minY, (float) minZ));
        Vector3f max = poseStack.last().pose().transformPosition(new Vector3f((float) maxX, (float) maxY, (float) maxZ));
        DRAWN_BOXES.add(new DrawnBox(new AABB(min.x, min.y, min.z, max.x, max.y, max.z), red, green, blue, alpha));
    }

    public record DrawnBox(AABB box, float red, float green, float blue, float alpha) {
    }
}
