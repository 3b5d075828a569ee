// Stand-in for Minecraft's ServerPlayerGameMode: a player using a block, through the state as the game does.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {
    }

    /** useItemOn first; when it passes to the default and the hand is the main hand, useWithoutItem. Sneaking with an item skips the block. */
    public static InteractionResult useItemOn(Player player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        if (player.isShiftKeyDown() && !stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hitResult);
        return switch (result) {
            case SUCCESS -> InteractionResult.SUCCESS;
            case CONSUME, CONSUME_PARTIAL -> InteractionResult.CONSUME;
            case FAIL -> InteractionResult.FAIL;
            case PASS_TO_DEFAULT_BLOCK_INTERACTION -> hand == InteractionHand.MAIN_HAND ? state.useWithoutItem(level, player, hitResult) : InteractionResult.PASS;
            case SKIP_DEFAULT_BLOCK_INTERACTION -> InteractionResult.PASS;
        };
    }
}
