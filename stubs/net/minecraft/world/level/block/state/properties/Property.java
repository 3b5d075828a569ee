// Stand-in for Minecraft's Property: a named block state property of one value type.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String name, Class<T> type) {
}
