/*
 * Handles player clicks on the animal quern's slots, and advances grinding using the output speed
 * supplied by the work loop. handleInventoryInteraction routes by the clicked part. The handstone
 * part accepts one handstone, the top hands back output, then input, or takes held items as input,
 * and the base defers to default block handling. tickGrinding arms a recipe timer when a matching
 * input and a handstone are present and counts it down by speed. When it reaches zero the output
 * is assembled, the input shrinks by one and the handstone takes wear. All state lives in the
 * shared quern block entity and its state object, and changes reach clients through its sync
 * methods.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import java.util.Random;

import net.dries007.tfc.client.TFCSounds;
import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.recipes.QuernRecipe;
import net.dries007.tfc.util.Helpers;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemHandlerHelper;

final class AnimalQuernInventoryLogic {
    /**
     * Value a grind's timer starts at. With output speed 1, each tick subtracts 14.323944, so 90
     * drops to about 4.06 after six ticks and crosses zero on the seventh.
     */
    private static final float QUERN_RECIPE_TIME = 90f;
    private static final float RECIPE_PROGRESS_PER_SPEED = 14.323944f;
    /**
     * Shared source for the small pitch variation of the start sound; the level's own random is
     * not used here.
     */
    private static final Random SOUND_RANDOM = new Random();

    private final AnimalQuernBlockEntity quern;

    AnimalQuernInventoryLogic(AnimalQuernBlockEntity quern) {
        this.quern = quern;
    }

    ItemInteractionResult handleInventoryInteraction(Player player, ItemStack heldItem, InteractionHand hand, AnimalQuernBlock.SelectionPlace selection) {
        return switch (selection) {
            case HANDSTONE -> handleHandstoneInteraction(player, heldItem, hand);
            case TOP -> handleTopInteraction(player, heldItem, hand);
            case BASE -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        };
    }

    /**
     * Called once per tick with the speed the quern is actually turning at. A zero or negative
     * speed freezes the timer where it is.
     */
    void tickGrinding(float outputSpeed) {
        if (outputSpeed <= 0) {
            return;
        }

        // Runs before a new grind is armed, so the tick that starts a recipe emits no particle,
        // because the timer is still at or below zero.
        emitGrindingProgressParticle();
        if (quern.state().recipeTimer <= 0) {
            startGrinding();
        }
        // Checked again rather than in an else, so a grind armed this tick already loses its first
        // step. If arming failed, the timer stays at zero and nothing more happens.
        if (quern.state().recipeTimer > 0) {
            quern.state().recipeTimer -= outputSpeed * RECIPE_PROGRESS_PER_SPEED;
            if (quern.state().recipeTimer <= 0) {
                // The timer can overshoot below zero; finishGrinding sets it back to exactly 0.
                finishGrinding();
            }
        }
    }

    private ItemInteractionResult handleHandstoneInteraction(Player player, ItemStack heldItem, InteractionHand hand) {
        // A handstone cannot be added while a worker is attached or a grind is running.
        if (quern.hasWorker() || quern.isGrinding()) {
            player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.busy"), true);
            return ItemInteractionResult.FAIL;
        }

        if (heldItem.is(TFCTags.Items.QUERN_HANDSTONES) && !quern.hasHandstone()) {
            // Only a single item goes into the slot, and creative players keep their whole stack.
            quern.inventoryHandler().setStackInSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE, heldItem.copyWithCount(1));
            if (!player.getAbilities().instabuild) {
                heldItem.shrink(1);
            }
            quern.setAndSyncSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE);
            return ItemInteractionResult.sidedSuccess(quern.getLevel() != null && quern.getLevel().isClientSide);
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    private ItemInteractionResult handleTopInteraction(Player player, ItemStack heldItem, InteractionHand hand) {
        boolean busy = quern.hasWorker() || quern.isGrinding();
        boolean clientSide = quern.getLevel() != null && quern.getLevel().isClientSide;

        // With an empty hand the output slot is emptied first. Input is handed back only when
        // there is no output and the quern is idle.
        if (heldItem.isEmpty()) {
            if (!quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT).isEmpty()) {
                // The client reports success without touching the inventory; the server does the
                // extraction and syncs the slot.
                if (clientSide) {
                    return ItemInteractionResult.sidedSuccess(true);
                }
                // Extracts the whole stack in the slot and gives it to the player.
                ItemStack extractedOutput = quern.inventoryHandler().extractItem(AnimalQuernBlockEntity.SLOT_OUTPUT, quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT).getCount(), false);
                ItemHandlerHelper.giveItemToPlayer(player, extractedOutput);
                quern.setAndSyncSlot(AnimalQuernBlockEntity.SLOT_OUTPUT);
                return ItemInteractionResult.sidedSuccess(false);
            }

            if (busy) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            if (quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT).isEmpty()) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }

            if (clientSide) {
                return ItemInteractionResult.sidedSuccess(true);
            }
            ItemStack extractedInput = quern.inventoryHandler().extractItem(AnimalQuernBlockEntity.SLOT_INPUT, quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT).getCount(), false);
            ItemHandlerHelper.giveItemToPlayer(player, extractedInput);
            quern.setAndSyncSlot(AnimalQuernBlockEntity.SLOT_INPUT);
            return ItemInteractionResult.sidedSuccess(false);
        }

        // Adding input needs a handstone present, but unlike the handstone slot it is allowed
        // while the quern is busy.
        if (!quern.hasHandstone()) {
            if (!clientSide) {
                player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.no_handstone_for_input"), true);
            }
            return ItemInteractionResult.FAIL;
        }

        // Simulated insert of a copy. If not a single item would be accepted, because the slot is
        // full or holds a different item, the click passes to default handling.
        ItemStack simulatedRemainder = quern.inventoryHandler().insertItem(AnimalQuernBlockEntity.SLOT_INPUT, heldItem.copy(), true);
        if (simulatedRemainder.getCount() == heldItem.getCount()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (clientSide) {
            return ItemInteractionResult.sidedSuccess(true);
        }
        // Real insert, again of a copy. The hand is replaced with what did not fit, so holding 40
        // with room for 24 leaves 16. Creative players keep the full stack.
        ItemStack remainder = quern.inventoryHandler().insertItem(AnimalQuernBlockEntity.SLOT_INPUT, heldItem.copy(), false);
        if (!player.getAbilities().instabuild) {
            player.setItemInHand(hand, remainder);
        }
        quern.setAndSyncSlot(AnimalQuernBlockEntity.SLOT_INPUT);
        return ItemInteractionResult.sidedSuccess(false);
    }

    /**
     * Arms the timer only when the input matches a quern recipe and a handstone is present.
     * Otherwise it returns false and the timer stays at or below zero.
     */
    private boolean startGrinding() {
        ItemStack input = quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT);
        if (input.isEmpty() || !quern.hasHandstone()) {
            return false;
        }

        QuernRecipe recipe = QuernRecipe.getRecipe(input);
        if (recipe == null || !recipe.matches(input)) {
            return false;
        }

        quern.state().recipeTimer = QUERN_RECIPE_TIME;
        playGrindingStartSound();
        quern.markSyncedOnly();
        return true;
    }

    /**
     * Input is read and matched again because it can change while the timer runs. An empty or no
     * longer matching input cancels the grind with no output.
     */
    private void finishGrinding() {
        ItemStack input = quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT);
        if (input.isEmpty()) {
            quern.state().recipeTimer = 0;
            return;
        }

        QuernRecipe recipe = QuernRecipe.getRecipe(input);
        if (recipe == null || !recipe.matches(input)) {
            quern.state().recipeTimer = 0;
            return;
        }

        ItemStack output = recipe.assemble(input);
        // Whatever does not fit the output slot is dropped as an item at the quern, on the server
        // only.
        output = insertGrindingOutput(output);
        if (!output.isEmpty() && quern.getLevel() instanceof ServerLevel serverLevel) {
            Helpers.spawnItem(serverLevel, quern.getBlockPos(), output);
        }

        // Shrinks the slot's stack in place. The output is assembled before this step, so assemble
        // sees the input before consumption.
        input.shrink(1);
        Helpers.playSound(quern.getLevel(), quern.getBlockPos(), SoundEvents.ARMOR_STAND_FALL);

        ItemStack handstone = quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_HANDSTONE);
        if (!handstone.isEmpty() && quern.getLevel() != null) {
            ItemStack previousHandstone = handstone.copy();
            // Wear is applied to the slot stack itself. The copy taken just before lets the break
            // particles show the handstone after it is gone.
            Helpers.damageItem(handstone, quern.getLevel());
            // Break effects and detaching happen only when a worker is attached. Once the
            // handstone is gone, startGrinding refuses to arm a new grind.
            if (handstone.isEmpty() && quern.hasWorker()) {
                Helpers.playSound(quern.getLevel(), quern.getBlockPos(), SoundEvents.STONE_BREAK);
                Helpers.playSound(quern.getLevel(), quern.getBlockPos(), SoundEvents.ITEM_BREAK);
                if (quern.getLevel() instanceof ServerLevel serverLevel) {
                    sendGrindingParticle(serverLevel, previousHandstone, 15);
                }
                quern.detachWorker(null, false);
            }
        }

        quern.state().recipeTimer = 0;
        quern.markChangedAndSync();
    }

    /**
     * Merges the assembled output into the output slot and returns the part that did not fit, or
     * EMPTY.
     */
    private ItemStack insertGrindingOutput(ItemStack stack) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The cap is the lower of the slot's limit and the item's own maximum stack size.
        int slotLimit = Math.min(quern.getSlotStackLimit(AnimalQuernBlockEntity.SLOT_OUTPUT), stack.getMaxStackSize());
        ItemStack existing = quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT);
        if (existing.isEmpty()) {
            int inserted = Math.min(slotLimit, stack.getCount());
            quern.inventoryHandler().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, stack.copyWithCount(inserted));
            return stack.getCount() > inserted ? stack.copyWithCount(stack.getCount() - inserted) : ItemStack.EMPTY;
        }

        // A different item already in the slot accepts nothing, so the whole stack comes back to
        // be dropped.
        if (!ItemStack.isSameItemSameComponents(existing, stack)) {
            return stack;
        }

        // Example: with limit 64, 60 existing and 8 produced, space is 4, the slot grows to 64 and
        // a stack of 4 is returned.
        int maxCount = Math.min(slotLimit, existing.getMaxStackSize());
        int space = maxCount - existing.getCount();
        if (space <= 0) {
            return stack;
        }

        int inserted = Math.min(space, stack.getCount());
        ItemStack merged = existing.copy();
        merged.grow(inserted);
        quern.inventoryHandler().setStackInSlot(AnimalQuernBlockEntity.SLOT_OUTPUT, merged);
        return stack.getCount() > inserted ? stack.copyWithCount(stack.getCount() - inserted) : ItemStack.EMPTY;
    }

    private void playGrindingStartSound() {
        Level level = quern.getLevel();
        if (level == null) {
            return;
        }

        // A null player sends the sound to every nearby listener. Pitch is 1 plus the difference
        // of two floats in [0,1) divided by 16, so it stays between about 0.94 and 1.06.
        level.playSound(
            null,
            quern.getBlockPos(),
            TFCSounds.QUERN_DRAG.get(),
            SoundSource.BLOCKS,
            1f,
            1f + (SOUND_RANDOM.nextFloat() - SOUND_RANDOM.nextFloat()) / 16f
        );
    }

    private void emitGrindingProgressParticle() {
        // Only the server spawns these particles, and only while a grind is running.
        if (!(quern.getLevel() instanceof ServerLevel serverLevel) || quern.state().recipeTimer <= 0) {
            return;
        }

        ItemStack input = quern.inventoryHandler().getStackInSlot(AnimalQuernBlockEntity.SLOT_INPUT);
        if (input.isEmpty()) {
            return;
        }

        sendGrindingParticle(serverLevel, input, 1);
    }

    private void sendGrindingParticle(ServerLevel level, ItemStack stack, int count) {
        // Particles come from the block's centre, 0.875 up, with a random horizontal spread, a
        // small upward spread and speed 0.15.
        level.sendParticles(
            new ItemParticleOption(ParticleTypes.ITEM, stack),
            quern.getBlockPos().getX() + 0.5D,
            quern.getBlockPos().getY() + 0.875D,
            quern.getBlockPos().getZ() + 0.5D,
            count,
            Helpers.triangle(level.random) / 2D,
            level.random.nextDouble() / 4D,
            Helpers.triangle(level.random) / 2D,
            0.15D
        );
    }
}
