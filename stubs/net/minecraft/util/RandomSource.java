// Stand-in for Minecraft's RandomSource: java.util.Random behind the game's interface.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double nextDouble();

    float nextFloat();

    int nextInt(int bound);

    /**
     * Wraps java.util.Random; Minecraft's create returns the game's own generator instead.
     */
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            public double nextDouble() {
                return random.nextDouble();
            }

            public float nextFloat() {
                return random.nextFloat();
            }

            public int nextInt(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
