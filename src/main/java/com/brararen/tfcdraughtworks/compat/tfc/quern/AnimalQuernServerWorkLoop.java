/*
 * Runs the animal quern's per-tick server behaviour for its attached worker, which is either an
 * animal or a player. Each tick counts down the hurt boost, then resolves the worker by entity id
 * and validates it. It then makes sure a carrier entity exists and the worker is mounted, and only
 * after that computes a speed and drives the orbit. When the worker can stand at the next orbit
 * point, the speed goes to the mechanical node and to the grinding timer, players gain exhaustion
 * and animals age by uses. Each early exit along that path stops the node's speed or detaches the
 * worker.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftAnimalRules;
import com.brararen.tfcdraughtworks.compat.tfc.event.AnimalAttachmentHandler;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

final class AnimalQuernServerWorkLoop {
    private static final float PLAYER_EXHAUSTION_PER_TICK = 0.01f;
    /**
     * Consecutive ticks the worker's id may fail to resolve before the worker is detached.
     */
    private static final int MISSING_ENTITY_GRACE_TICKS = 40;

    private final AnimalQuernBlockEntity quern;

    AnimalQuernServerWorkLoop(AnimalQuernBlockEntity quern) {
        this.quern = quern;
    }

    void tickServer(ServerLevel level) {
        AnimalQuernState state = quern.state();
        // Counts down every tick, whether or not a worker is attached.
        if (state.hurtBoostTicks > 0) {
            state.hurtBoostTicks--;
        }

        if (!state.hasWorker()) {
            tickWithoutWorker(level);
            return;
        }

        LivingEntity worker = resolveTrackedWorker(level);
        if (worker == null) {
            return;
        }

        if (!prepareTrackedWorker(worker)) {
            return;
        }

        tickWithWorker(level, worker);
    }

    private void tickWithoutWorker(ServerLevel level) {
        // With no worker, the missing counter is reset, any leftover carrier is removed and the
        // node is stopped.
        quern.state().missingEntityTicks = 0;
        quern.workerLifecycle().cleanupOrphanCarrier(level);
        quern.node().setSpeed(0f);
    }

    private @Nullable LivingEntity resolveTrackedWorker(ServerLevel level) {
        Entity entity = level.getEntity(quern.state().workerEntityId);
        if (entity instanceof LivingEntity worker) {
            return worker;
        }

        // Example: if the id resolves to nothing for 40 ticks in a row, ticks 1 to 39 only stop
        // the node and the 40th detaches. A successful resolve resets the count in
        // prepareTrackedWorker.
        if (++quern.state().missingEntityTicks >= MISSING_ENTITY_GRACE_TICKS) {
            quern.detachWorker(null, false);
        } else {
            quern.node().setSpeed(0f);
        }
        return null;
    }

    private boolean prepareTrackedWorker(LivingEntity worker) {
        if (!quern.workerLifecycle().isValidWorker(worker)) {
            quern.detachWorker(null, false);
            return false;
        }

        quern.state().missingEntityTicks = 0;
        // Re-registered, with drive memories cleared, on every tick, and for animal workers only.
        if (quern.state().workerKind == WorkerKind.ANIMAL && worker instanceof Mob mob) {
            AnimalAttachmentHandler.registerAttachment(quern, mob);
            DraftAnimalRules.clearDriveMemories(mob);
        }
        return true;
    }

    private void tickWithWorker(ServerLevel level, LivingEntity worker) {
        AnimalQuernCarrierEntity carrier = quern.workerLifecycle().ensureCarrier(level, worker);
        if (carrier == null) {
            quern.node().setSpeed(0f);
            // Without a carrier the worker cannot orbit. Clients are resynced every 10 game ticks,
            // or on every tick while blocked.
            if (level.getGameTime() % 10L == 0L || quern.state().blockedTicks > 0) {
                quern.markSyncedOnly();
            }
            return;
        }

        if (!quern.workerLifecycle().ensureMounted(worker, carrier)) {
            quern.node().setSpeed(0f);
            syncIdleCarrier(carrier, carrier.position());
            if (level.getGameTime() % 10L == 0L) {
                quern.markSyncedOnly();
            }
            return;
        }

        // Without a handstone the desired speed is zero, so the worker idles in place instead of
        // orbiting.
        float desiredOutputSpeed = quern.hasHandstone()
            ? AnimalQuernWorkMath.computeDesiredOutputSpeed(quern.state().workerKind, worker, quern.state().hurtBoostTicks)
            : 0f;
        float animationSpeed = AnimalQuernWorkMath.computeAnimationSpeed(quern.state().workerKind, desiredOutputSpeed);

        Vec3 currentWorkPoint = carrier.position();
        float outputSpeed = 0f;
        boolean advanced = false;
        if (desiredOutputSpeed > 0f) {
            // The target angle comes from the node's mechanical base angle plus this quern's phase
            // offset, so the worker's position follows the rotation rather than tracking its own
            // angle.
            double targetAngle = AnimalQuernWorkMath.resolveSynchronizedOrbitAngle(quern.getMechanicalOrbitBaseAngle(), quern.state().orbitPhaseOffset);
            Optional<Vec3> targetPoint = AnimalQuernWorkMath.findStandingTarget(level, worker, AnimalQuernWorkMath.orbitPoint(quern.getBlockPos(), targetAngle, currentWorkPoint.y));
            // With no standing spot at the target point, the blocked counter grows and the node
            // stops until a later tick finds one.
            if (targetPoint.isPresent()) {
                quern.state().orbitAngle = targetAngle;
                quern.state().blockedTicks = 0;
                outputSpeed = desiredOutputSpeed;
                quern.node().setSpeed(outputSpeed);
                carrier.syncWorkState(quern.getBlockPos(), targetPoint.get(), quern.state().orbitAngle, AnimalQuernWorkMath.getTangentYaw(quern.state().orbitAngle), animationSpeed, true);
                // Grinding advances only on ticks where the worker actually moves to its orbit
                // point.
                quern.inventoryLogic().tickGrinding(outputSpeed);
                consumePlayerExhaustion(worker);
                // False means the animal was detached; the tick ends here and skips the syncs
                // below.
                if (!advanceAnimalWork(worker)) {
                    return;
                }
                advanced = true;
            } else {
                quern.state().blockedTicks++;
                quern.node().setSpeed(0f);
                syncIdleCarrier(carrier, currentWorkPoint);
            }
        } else {
            quern.state().blockedTicks = 0;
            quern.node().setSpeed(0f);
            syncIdleCarrier(carrier, currentWorkPoint);
        }

        if (advanced && level.getGameTime() % 10L == 0L) {
            quern.markChangedOnly();
        }

        // Full sync every 10 ticks, and on every tick while stopped, boosted or blocked.
        if (level.getGameTime() % 10L == 0L || outputSpeed == 0f || quern.state().hurtBoostTicks > 0 || quern.state().blockedTicks > 0) {
            quern.markSyncedOnly();
        }
    }

    private void syncIdleCarrier(AnimalQuernCarrierEntity carrier, Vec3 workPoint) {
        carrier.syncWorkState(quern.getBlockPos(), workPoint, quern.state().orbitAngle, AnimalQuernWorkMath.getTangentYaw(quern.state().orbitAngle), 0f, false);
    }

    private void consumePlayerExhaustion(LivingEntity worker) {
        if (quern.state().workerKind == WorkerKind.PLAYER && worker instanceof Player player) {
            player.getFoodData().addExhaustion(PLAYER_EXHAUSTION_PER_TICK);
        }
    }

    /**
     * Converts animal work ticks into uses; other worker kinds return true untouched. With 20
     * ticks per use, the 20th tick yields one use, ages the animal once and leaves progress at 0.
     * An animal that can no longer work is detached.
     */
    private boolean advanceAnimalWork(LivingEntity worker) {
        if (quern.state().workerKind != WorkerKind.ANIMAL) {
            return true;
        }

        quern.state().useProgressTicks++;
        int workTicksPerUse = DraftAnimalRules.getDraftWorkTicksPerUse(worker);
        if (quern.state().useProgressTicks >= workTicksPerUse) {
            int usesToAdd = quern.state().useProgressTicks / workTicksPerUse;
            DraftAnimalRules.processAgingTick(worker, usesToAdd);
            quern.state().useProgressTicks %= workTicksPerUse;
            quern.markChangedOnly();
            if (!DraftAnimalRules.canWork(worker)) {
                quern.detachWorker(null, false);
                return false;
            }
        }
        return true;
    }
}
