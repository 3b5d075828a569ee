// Stand-in for NeoForge's ItemHandlerHelper: gives a stack to a player, dropping what does not fit.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.isEmpty() || player.level().isClientSide) {
            return;
        }
        ItemStack remainder = stack.copy();
        if (!player.getInventory().add(remainder)) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY() + 0.5D, player.getZ(), remainder));
        }
    }
}
