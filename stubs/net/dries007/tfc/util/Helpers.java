// Stand-in for TFC's Helpers: item drops, sounds, item wear and a triangular random.
package net.dries007.tfc.util;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Helpers {
    private Helpers() {
    }

    public static void spawnItem(Level level, Vec3 pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.x, pos.y, pos.z, stack));
    }

    /** At the centre of the block. */
    public static void spawnItem(Level level, BlockPos pos, ItemStack stack) {
        spawnItem(level, Vec3.atCenterOf(pos), stack);
    }

    public static void playSound(Level level, BlockPos pos, SoundEvent sound) {
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /** Wears one point of durability; at the end the stack is used up. */
    public static void damageItem(ItemStack stack, Level level) {
        if (!stack.isDamageableItem()) {
            return;
        }
        stack.setDamageValue(stack.getDamageValue() + 1);
        if (stack.getDamageValue() >= stack.getMaxDamage()) {
            stack.shrink(1);
            stack.setDamageValue(0);
        }
    }

    /** A value in (-1, 1), most likely near 0. */
    public static double triangle(RandomSource random) {
        return random.nextDouble() - random.nextDouble();
    }
}
