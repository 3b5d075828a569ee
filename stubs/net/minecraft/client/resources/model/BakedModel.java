// Stand-in for Minecraft's BakedModel: which model file was baked.
package net.minecraft.client.resources.model;

public record BakedModel(ModelResourceLocation location, boolean missing) {
}
