/*
 * Stops players from using any entity that is currently attached to an animal quern. It also hands
 * a player's dismount from a quern carrier entity to the quern block entity at the carrier's
 * stored position. Both entity-interact events run the same check through AnimalAttachmentHandler,
 * which finds only server-side attachments, so the handlers return early on the client.
 */
package com.brararen.tfcdraughtworks.compat.tfc.event;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;
import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernCarrierEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class AnimalQuernInteractionHandler {
	private AnimalQuernInteractionHandler() {
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(AnimalQuernInteractionHandler::onEntityInteract);
		NeoForge.EVENT_BUS.addListener(AnimalQuernInteractionHandler::onEntityInteractSpecific);
		NeoForge.EVENT_BUS.addListener(AnimalQuernInteractionHandler::onEntityMount);
	}

	private static void onEntityInteract(final PlayerInteractEvent.EntityInteract event) {
		if (event.getEntity().level().isClientSide) {
			return;
		}

		if (shouldBlockDirectInteraction(event.getTarget())) {
			// Cancelling with FAIL as the result keeps the interaction from reaching the entity's
			// own handling.
			event.setCancellationResult(InteractionResult.FAIL);
			event.setCanceled(true);
		}
	}

	private static void onEntityInteractSpecific(final PlayerInteractEvent.EntityInteractSpecific event) {
		if (event.getEntity().level().isClientSide) {
			return;
		}

		if (shouldBlockDirectInteraction(event.getTarget())) {
			event.setCancellationResult(InteractionResult.FAIL);
			event.setCanceled(true);
		}
	}

	private static boolean shouldBlockDirectInteraction(final Entity target) {
		return AnimalAttachmentHandler.getAttachedQuern(target) != null;
	}

	private static void onEntityMount(final EntityMountEvent event) {
		// Only a server-side dismount by a player passes; mounting and non-player riders are
		// ignored.
		if (event.getLevel().isClientSide || !event.isDismounting() || !(event.getEntityMounting() instanceof Player player)) {
			return;
		}

		if (!(event.getEntityBeingMounted() instanceof AnimalQuernCarrierEntity carrier)) {
			return;
		}

		final BlockPos quernPos = carrier.getQuernPos();
		// A carrier with no stored quern position, or whose position no longer holds a quern, is
		// left alone.
		if (quernPos == null) {
			return;
		}

		if (event.getLevel().getBlockEntity(quernPos) instanceof AnimalQuernBlockEntity quern) {
			quern.handlePlayerDismount(player, carrier);
		}
	}
}
