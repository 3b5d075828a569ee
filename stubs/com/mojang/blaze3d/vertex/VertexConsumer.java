// Stand-in for Mojang's VertexConsumer: vertices go nowhere in the stand-in renderer.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
