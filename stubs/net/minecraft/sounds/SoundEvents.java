// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds three unregistered events; Minecraft's SoundEvents registers each one it declares.
 */
public final class SoundEvents {
    public static final SoundEvent ARMOR_STAND_FALL = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("entity.armor_stand.fall"));
    public static final SoundEvent STONE_BREAK = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("block.stone.break"));
    public static final SoundEvent ITEM_BREAK = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("entity.item.break"));

    private SoundEvents() {
    }
}
