// Stand-in for Minecraft's Mth: the few math helpers the mod calls.
package net.minecraft.util;

/**
 * Only four helpers and one constant here; Minecraft's Mth has many more.
 */
public final class Mth {
    public static final float RAD_TO_DEG = 180.0F / (float) Math.PI;

    private Mth() {
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
