// Stand-in for Minecraft's MemoryModuleType: the memories the mod erases.
package net.minecraft.world.entity.ai.memory;

/**
 * Records compare by name; Minecraft's memory types compare by identity.
 */
public record MemoryModuleType<U>(String name) {
    public static final MemoryModuleType<Object> WALK_TARGET = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<Object> LOOK_TARGET = new MemoryModuleType<>("look_target");
    public static final MemoryModuleType<Object> PATH = new MemoryModuleType<>("path");
    public static final MemoryModuleType<Long> CANT_REACH_WALK_TARGET_SINCE = new MemoryModuleType<>("cant_reach_walk_target_since");
    public static final MemoryModuleType<Boolean> IS_PANICKING = new MemoryModuleType<>("is_panicking");
}
