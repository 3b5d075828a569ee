// Stand-in for Minecraft's ParticleTypes: the item particle only.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>();

    private ParticleTypes() {
    }
}
