// Stand-in for Minecraft's CollisionContext: no entity-specific collision.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
