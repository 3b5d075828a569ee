// Stand-in for Minecraft's Camera: at the eyes of the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;

    public void setup(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return entity.getEyePosition();
    }
}
