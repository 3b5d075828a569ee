// Stand-in for Minecraft's Attributes: movement speed only.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7D);

    private Attributes() {
    }
}
