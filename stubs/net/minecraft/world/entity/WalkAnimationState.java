// Stand-in for Minecraft's WalkAnimationState: the limb swing speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Eases the speed toward the target and advances the swing. */
    public void update(float targetSpeed, float factor) {
        speed += (targetSpeed - speed) * factor;
        position += speed;
    }

    public float speed() {
        return speed;
    }

    public float position() {
        return position;
    }
}
