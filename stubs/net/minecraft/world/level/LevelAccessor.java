// Stand-in for Minecraft's LevelAccessor: what level events hand out.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
