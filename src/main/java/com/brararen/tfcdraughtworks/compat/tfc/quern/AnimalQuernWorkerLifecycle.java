/*
 * Manages who works one quern: attaching a player or a leashed animal, detaching them, and keeping
 * the separate carrier entity the worker rides. Attach methods write the shared AnimalQuernState
 * and sync, but they do not create the carrier; ensureCarrier does that later and records its
 * UUID. ensureMounted then seats the worker on it. Detach unmounts the worker, clears the animal
 * registration, discards the carrier, gives back the stored lead, resets state and stops the
 * mechanical node. The flag in the state guards the player-dismount callback against re-entering
 * detach.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftAnimalRules;
import com.brararen.tfcdraughtworks.compat.tfc.event.AnimalAttachmentHandler;
import com.brararen.tfcdraughtworks.registry.ModEntityTypes;

import java.util.UUID;

import net.dries007.tfc.util.Helpers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

final class AnimalQuernWorkerLifecycle {
    /**
     * Players need a food level strictly above this, so 4 fails and 5 passes.
     */
    private static final int PLAYER_MIN_FOOD_LEVEL = 4;
    /**
     * Compared with squared distances, so the limit is 16 blocks from the orbit centre.
     */
    private static final double MAX_WORK_DISTANCE_SQR = 256.0D;

    private final AnimalQuernBlockEntity quern;

    AnimalQuernWorkerLifecycle(AnimalQuernBlockEntity quern) {
        this.quern = quern;
    }

    /**
     * Returns false when there is neither a worker nor a carrier. Id, kind and lead flag are
     * copied first because resetAfterDetach clears them later in this method. The entity is looked
     * up only on a server level; otherwise a generic translated name is used.
     */
    boolean detachWorker(@Nullable Player actor, boolean notifyActor) {
        final AnimalQuernState state = this.quern.state();
        if (!state.hasWorker() && state.carrierEntityId == null) {
            return false;
        }

        final UUID detachedId = state.workerEntityId;
        final WorkerKind detachedKind = state.workerKind;
        final boolean hadStoredLead = state.storedLead;
        final Entity worker = this.quern.getLevel() instanceof ServerLevel serverLevel && detachedId != null
                ? serverLevel.getEntity(detachedId)
                : null;
        final Component workerName = worker != null
                ? worker.getDisplayName()
                : Component.translatable("message.tfcdraughtworks.animal_quern.worker");

        if (worker != null && worker.isPassenger()) {
            // Keep the player dismount handler from re-entering detach while the player is unmounted here
            final boolean suppressDismount = detachedKind == WorkerKind.PLAYER && worker instanceof Player;
            if (suppressDismount) {
                state.suppressPlayerDismountEvent = true;
            }
            try {
                // The finally block clears the flag even if stopRiding throws, so later genuine
                // dismounts are still handled.
                worker.stopRiding();
            } finally {
                if (suppressDismount) {
                    state.suppressPlayerDismountEvent = false;
                }
            }
        }
        if (detachedKind == WorkerKind.ANIMAL && detachedId != null) {
            AnimalAttachmentHandler.clearAttachment(this.quern, detachedId);
        }
        // Must run before resetAfterDetach, because it reads carrierEntityId to find the entity to
        // discard.
        removeCarrier();

        // The lead goes back by re-leashing to the actor when possible, otherwise as an item.
        if (detachedKind == WorkerKind.ANIMAL && hadStoredLead) {
            final Mob mob = worker instanceof Mob castMob ? castMob : null;
            if (!tryRestoreStoredLeadToActor(actor, mob)) {
                returnStoredLead(actor, mob);
            }
        }

        state.resetAfterDetach();
        // Zeroing the node speed stops the rotation the worker was driving.
        this.quern.node().setSpeed(0.0F);
        this.quern.markChangedAndSync();

        if (notifyActor && actor != null) {
            actor.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.worker_stopped", workerName), true);
        }
        return true;
    }

    /**
     * Only works on the server and requires a handstone and a fed player; each refusal sends its
     * own message. The phase offset is taken from the current orbit angle so the worker continues
     * from where the stone stands instead of jumping. The carrier id is cleared here, and a fresh
     * carrier comes from ensureCarrier.
     */
    boolean tryAttachPlayer(Player player) {
        if (!(this.quern.getLevel() instanceof ServerLevel)) {
            return false;
        }

        if (!this.quern.hasHandstone()) {
            player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.no_handstone"), true);
            return false;
        }

        if (!canUsePlayerWorker(player)) {
            player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.player_hungry"), true);
            return false;
        }

        final AnimalQuernState state = this.quern.state();
        state.workerKind = WorkerKind.PLAYER;
        state.workerEntityId = player.getUUID();
        state.carrierEntityId = null;
        state.hurtBoostTicks = 0;
        state.useProgressTicks = 0;
        state.blockedTicks = 0;
        state.storedLead = false;
        state.orbitPhaseOffset = AnimalQuernWorkMath.computeOrbitPhaseOffset(state.orbitAngle, this.quern.getMechanicalOrbitBaseAngle());
        state.missingEntityTicks = 0;
        this.quern.markChangedAndSync();
        player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.player_started"), true);
        return true;
    }

    /**
     * The mob must be in this level, leashed by this player and accepted by the selection rules;
     * those failures return false without a message. dropLeash(true, false) removes the leash
     * without dropping a lead item, and storedLead = true records that one is owed back on detach.
     */
    boolean tryAttachAnimal(Player player, Mob mob) {
        if (!(this.quern.getLevel() instanceof ServerLevel)) {
            return false;
        }

        if (!this.quern.hasHandstone()) {
            player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.no_handstone"), true);
            return false;
        }

        if (mob.level() != this.quern.getLevel() || mob.getLeashHolder() != player || !canUseAnimalWorker(mob)) {
            return false;
        }

        final AnimalQuernState state = this.quern.state();
        state.workerKind = WorkerKind.ANIMAL;
        state.workerEntityId = mob.getUUID();
        state.carrierEntityId = null;
        state.hurtBoostTicks = 0;
        state.useProgressTicks = 0;
        state.blockedTicks = 0;
        state.storedLead = true;
        state.orbitPhaseOffset = AnimalQuernWorkMath.computeOrbitPhaseOffset(state.orbitAngle, this.quern.getMechanicalOrbitBaseAngle());
        state.missingEntityTicks = 0;
        AnimalAttachmentHandler.registerAttachment(this.quern, mob);
        mob.dropLeash(true, false);
        this.quern.markChangedAndSync();
        player.displayClientMessage(Component.translatable("message.tfcdraughtworks.animal_quern.animal_started", mob.getDisplayName()), true);
        return true;
    }

    /**
     * All four conditions must hold, so a dismount from some other vehicle, or one during
     * detachWorker's own stopRiding, is ignored.
     */
    boolean shouldHandlePlayerDismount(Player player, AnimalQuernCarrierEntity carrier) {
        final AnimalQuernState state = this.quern.state();
        return !state.suppressPlayerDismountEvent
                && state.workerKind == WorkerKind.PLAYER
                && state.isWorkerEntity(player)
                && state.isCarrierEntity(carrier);
    }

    void handlePlayerDismount(Player player, AnimalQuernCarrierEntity carrier) {
        if (shouldHandlePlayerDismount(player, carrier)) {
            detachWorker(player, true);
        }
    }

    boolean canUseAnimalWorker(Mob mob) {
        return AnimalQuernWorkerSelection.canUseAnimalWorker(mob);
    }

    boolean canUsePlayerWorker(Player player) {
        return player.isAlive()
                && !player.isSpectator()
                && !player.isSleeping()
                && player.level() == this.quern.getLevel()
                && player.getFoodData().getFoodLevel() > PLAYER_MIN_FOOD_LEVEL;
    }

    /**
     * The stored kind and the entity type must agree; for example, PLAYER kind with a Mob returns
     * false. Both branches also enforce the 16-block range.
     */
    boolean isValidWorker(LivingEntity worker) {
        final AnimalQuernState state = this.quern.state();
        if (state.workerKind == WorkerKind.PLAYER && worker instanceof Player player) {
            return canUsePlayerWorker(player)
                    && player.distanceToSqr(AnimalQuernWorkMath.getOrbitCenter(this.quern.getBlockPos())) <= MAX_WORK_DISTANCE_SQR;
        }

        if (state.workerKind == WorkerKind.ANIMAL && worker instanceof Mob mob) {
            return mob.level() == this.quern.getLevel()
                    && mob.isAlive()
                    && !mob.isInWaterOrBubble()
                    && DraftAnimalRules.isAllowedDraftAnimal(mob)
                    && DraftAnimalRules.canWork(mob)
                    && mob.distanceToSqr(AnimalQuernWorkMath.getOrbitCenter(this.quern.getBlockPos())) <= MAX_WORK_DISTANCE_SQR;
        }

        return false;
    }

    @Nullable
    AnimalQuernCarrierEntity ensureCarrier(ServerLevel level, LivingEntity worker) {
        AnimalQuernCarrierEntity carrier = resolveCarrier(level);
        if (carrier != null) {
            return carrier;
        }

        carrier = ModEntityTypes.ANIMAL_QUERN_CARRIER.get().create(level);
        if (carrier == null) {
            return null;
        }

        carrier.syncWorkState(
                this.quern.getBlockPos(),
                new Vec3(worker.getX(), worker.getY(), worker.getZ()),
                this.quern.state().orbitAngle,
                AnimalQuernWorkMath.getTangentYaw(this.quern.state().orbitAngle),
                0.0F,
                false
        );
        if (!level.addFreshEntity(carrier)) {
            return null;
        }

        this.quern.state().carrierEntityId = carrier.getUUID();
        this.quern.markChangedAndSync();
        return carrier;
    }

    @Nullable
    AnimalQuernCarrierEntity resolveCarrier(ServerLevel level) {
        final AnimalQuernState state = this.quern.state();
        if (state.carrierEntityId == null) {
            return null;
        }

        final Entity entity = level.getEntity(state.carrierEntityId);
        if (entity instanceof AnimalQuernCarrierEntity carrier && carrier.isBoundTo(this.quern.getBlockPos())) {
            return carrier;
        }

        state.carrierEntityId = null;
        this.quern.markChangedAndSync();
        return null;
    }

    /**
     * Returns true at once if already seated. Otherwise the worker leaves any other vehicle, the
     * carrier is emptied, and riding is forced; the result is whatever startRiding reports.
     */
    boolean ensureMounted(LivingEntity worker, AnimalQuernCarrierEntity carrier) {
        if (worker.getVehicle() == carrier) {
            return true;
        }

        if (worker.isPassenger()) {
            worker.stopRiding();
        }

        if (!carrier.getPassengers().isEmpty()) {
            carrier.ejectPassengers();
        }

        return worker.startRiding(carrier, true);
    }

    /**
     * Unlike removeCarrier, this also clears the stored id and syncs, even when the entity could
     * not be found.
     */
    void cleanupOrphanCarrier(ServerLevel level) {
        final AnimalQuernState state = this.quern.state();
        if (state.carrierEntityId == null) {
            return;
        }

        final Entity entity = level.getEntity(state.carrierEntityId);
        if (entity instanceof AnimalQuernCarrierEntity carrier) {
            carrier.ejectPassengers();
            carrier.discard();
        }

        state.carrierEntityId = null;
        this.quern.markChangedAndSync();
    }

    /**
     * Leaves carrierEntityId set; detachWorker clears it afterwards through resetAfterDetach.
     */
    void removeCarrier() {
        if (!(this.quern.getLevel() instanceof ServerLevel serverLevel) || this.quern.state().carrierEntityId == null) {
            return;
        }

        final Entity entity = serverLevel.getEntity(this.quern.state().carrierEntityId);
        if (entity instanceof AnimalQuernCarrierEntity carrier) {
            carrier.ejectPassengers();
            carrier.discard();
        }
    }

    /**
     * Success is confirmed by reading the leash holder back rather than assuming setLeashedTo
     * worked.
     */
    private boolean tryRestoreStoredLeadToActor(@Nullable Player actor, @Nullable Mob mob) {
        if (actor == null || mob == null || actor.level() != this.quern.getLevel() || !actor.isAlive() || actor.isSpectator()) {
            return false;
        }

        mob.setLeashedTo(actor, true);
        return mob.getLeashHolder() == actor;
    }

    /**
     * The item goes to a living actor in this level (spectators included here). Otherwise it is
     * dropped at a living mob in this level, or at the quern position. On a non-server level
     * nothing is returned.
     */
    private void returnStoredLead(@Nullable Player actor, @Nullable Mob mob) {
        final ItemStack lead = new ItemStack(Items.LEAD);
        if (actor != null && actor.level() == this.quern.getLevel() && actor.isAlive()) {
            ItemHandlerHelper.giveItemToPlayer(actor, lead);
            return;
        }

        if (this.quern.getLevel() instanceof ServerLevel serverLevel) {
            if (mob != null && mob.level() == this.quern.getLevel() && mob.isAlive()) {
                Helpers.spawnItem(serverLevel, mob.position(), lead);
            } else {
                Helpers.spawnItem(serverLevel, this.quern.getBlockPos(), lead);
            }
        }
    }
}
