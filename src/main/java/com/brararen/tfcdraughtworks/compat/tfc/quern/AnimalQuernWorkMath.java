/*
 * Collects the pure calculations the quern needs: how fast the output turns for a player or animal
 * worker, how fast to animate, and where on a 1.5-block circle around the block centre the worker
 * should stand. Output speed for animals combines the configured mode, the hurt boost, the
 * well-fed bonus and a fatigue curve, then clamps. The phase-offset pair stores the gap between
 * the worker's orbit angle and the mechanical angle so the orbit can later be rebuilt from the
 * mechanical angle alone. findStandingTarget checks the world for a place the worker can actually
 * occupy near an orbit point.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftAnimalRules;
import com.brararen.tfcdraughtworks.compat.tfc.draft.DraftWorkTuning;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class AnimalQuernWorkMath {
    /**
     * With orbitPoint this gives cos = 0 and sin = -1, i.e. the point at centre x and centre z
     * minus 1.5.
     */
    static final double PARK_ANGLE = -Math.PI / 2.0D;
    private static final float PLAYER_BASE_OUTPUT_SPEED = 0.0052359877F;
    private static final float PLAYER_MAX_OUTPUT_SPEED = 0.11219974F;
    private static final float WORK_SPEED_SCALE = 0.12F;
    private static final float ANIMATION_SPEED_SCALE = 0.45F;
    private static final float MIN_ANIMATION_SPEED = 0.06F;
    private static final float MAX_ANIMATION_SPEED = 0.33F;
    private static final double ORBIT_RADIUS = 1.5D;
    private static final double WORK_BOX_SHRINK_FACTOR = 0.18D;
    private static final double MAX_WORK_BOX_SHRINK = 0.28D;

    private AnimalQuernWorkMath() {
    }

    /**
     * For a player the 0.12 scale cancels inside scaleTangentialSpeedToOutputSpeed, so the result
     * is base times expected speed. Example: an expected speed of 0.1 gives 0.012, which divides
     * back to 0.1, so the result is 0.1 times the player base, capped at the player maximum.
     */
    static float computeDesiredOutputSpeed(WorkerKind workerKind, LivingEntity worker, int hurtBoostTicks) {
        if (workerKind == WorkerKind.ANIMAL) {
            return computeAnimalOutputSpeed(worker, hurtBoostTicks);
        }

        float effectiveTangentialSpeed = DraftAnimalRules.getExpectedSpeed(worker) * WORK_SPEED_SCALE;
        return clampOutputSpeed(
                scaleTangentialSpeedToOutputSpeed(effectiveTangentialSpeed, PLAYER_BASE_OUTPUT_SPEED),
                PLAYER_MAX_OUTPUT_SPEED
        );
    }

    /**
     * Output is expressed as a multiple of the kind's base speed, scaled by 0.45, then kept within
     * 0.06 and 0.33. Example: output equal to base gives 0.45, which is capped to 0.33; a tenth of
     * base gives 0.045, which is raised to 0.06.
     */
    static float computeAnimationSpeed(WorkerKind workerKind, float outputSpeed) {
        if (outputSpeed <= 0.0F) {
            return 0.0F;
        }

        float normalized = outputSpeed / resolveAnimationBaseOutputSpeed(workerKind);
        return Mth.clamp(Math.max(MIN_ANIMATION_SPEED, normalized * ANIMATION_SPEED_SCALE), 0.0F, MAX_ANIMATION_SPEED);
    }

    /**
     * The tangent points in the direction of increasing angle, and atan2(-x, z) turns it into a
     * yaw where 0 faces +z. Example: at angle 0 the tangent is (0, 0, 1), which gives a yaw of 0.
     */
    static float getTangentYaw(double angle) {
        final Vec3 tangent = orbitTangent(angle);
        return (float) Math.toDegrees(Math.atan2(-tangent.x, tangent.z));
    }

    /**
     * Maps any angle into the range -π to π. For example, 3π/2 becomes -π/2.
     */
    static double normalizeAngle(double angle) {
        return Math.atan2(Math.sin(angle), Math.cos(angle));
    }

    /**
     * Paired with resolveSynchronizedOrbitAngle: adding this offset back to the same mechanical
     * angle returns the orbit angle, so later mechanical turns move the orbit by the same amount.
     */
    static double computeOrbitPhaseOffset(double orbitAngle, double mechanicalAngle) {
        return normalizeAngle(orbitAngle - mechanicalAngle);
    }

    static double resolveSynchronizedOrbitAngle(double mechanicalAngle, double orbitPhaseOffset) {
        return normalizeAngle(mechanicalAngle + orbitPhaseOffset);
    }

    static Vec3 getOrbitCenter(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
    }

    /**
     * Only x and z follow the circle; the caller's current Y is kept so height is decided
     * separately.
     */
    static Vec3 orbitPoint(BlockPos pos, double angle, double currentY) {
        final Vec3 center = getOrbitCenter(pos);
        return new Vec3(
                center.x + ORBIT_RADIUS * Math.cos(angle),
                currentY,
                center.z + ORBIT_RADIUS * Math.sin(angle)
        );
    }

    /**
     * Tries four feet heights, from floor(y) - 1 up to floor(y) + 2, lowest first, and returns the
     * first one where the block below can be stood on, the feet block is land-pathable, the feet
     * and head blocks have no collision, and the shrunken moved bounding box is clear. Only one
     * head block is checked, so the box test is what rejects taller bodies.
     */
    static Optional<Vec3> findStandingTarget(ServerLevel level, LivingEntity worker, Vec3 point) {
        final int baseY = Mth.floor(worker.getY());
        for (int y = baseY - 1; y <= baseY + 2; y++) {
            final Vec3 candidate = new Vec3(point.x, y, point.z);
            final BlockPos feetPos = BlockPos.containing(candidate);
            final BlockPos below = feetPos.below();
            final BlockState feetState = level.getBlockState(feetPos);
            final BlockState headState = level.getBlockState(feetPos.above());
            if (!level.loadedAndEntityCanStandOn(below, worker)) {
                continue;
            }

            if (!feetState.isPathfindable(PathComputationType.LAND)) {
                continue;
            }

            if (!feetState.getCollisionShape(level, feetPos).isEmpty() || !headState.getCollisionShape(level, feetPos.above()).isEmpty()) {
                continue;
            }

            final AABB movedBox = createWorkCollisionBox(worker, candidate);
            if (level.noCollision(worker, movedBox)) {
                return Optional.of(candidate);
            }
        }

        return Optional.empty();
    }

    /**
     * A zero fatigue factor returns at once, before the well-fed bonus, so a fully exhausted
     * animal stays at 0 whatever its other multipliers.
     */
    private static float computeAnimalOutputSpeed(LivingEntity worker, int hurtBoostTicks) {
        final float baseOutputSpeed = DraftWorkTuning.getBaseOutputSpeed();
        float outputSpeed = switch (DraftAnimalRules.getDraftOutputMode(worker)) {
            // The 0.12 scale cancels here too, so this is base times expected speed times the
            // configured multiplier.
            case SPEED_SCALED -> scaleTangentialSpeedToOutputSpeed(
                    DraftAnimalRules.getExpectedSpeed(worker) * WORK_SPEED_SCALE,
                    baseOutputSpeed
            ) * DraftAnimalRules.getDraftConfiguredOutputMultiplier(worker);
            case FIXED_OUTPUT -> baseOutputSpeed * DraftAnimalRules.getDraftFixedOutputScale(worker);
        };

        if (hurtBoostTicks > 0) {
            outputSpeed *= DraftWorkTuning.getHurtBoostMultiplier();
        }

        final float fatigueFactor = computeFatigueFactor(worker);
        if (fatigueFactor <= 0.0F) {
            return 0.0F;
        }

        if (DraftAnimalRules.isWellFedDraftAnimal(worker)) {
            outputSpeed *= DraftWorkTuning.getWellFedOutputMultiplier();
        }

        outputSpeed *= fatigueFactor;
        return clampOutputSpeed(outputSpeed, DraftWorkTuning.getMaxOutputSpeed());
    }

    /**
     * Between the start and end percentages the multiplier falls linearly from 1 to the configured
     * minimum. Example: with start 50, end 90 and minimum 0.4, a fatigue of 70 gives a scale of
     * 0.5 and a result of 1 + 0.5 × (0.4 − 1) = 0.7.
     */
    private static float computeFatigueFactor(LivingEntity worker) {
        if (!DraftWorkTuning.shouldApplyFatigue()) {
            return 1.0F;
        }

        final int fatiguePercent = DraftAnimalRules.getFatiguePercent(worker);
        final int fatigueStartPercent = DraftWorkTuning.getFatigueStartPercent();
        final int fatigueEndPercent = DraftWorkTuning.getFatigueEndPercent();
        final float fatigueMinOutputMultiplier = DraftWorkTuning.getFatigueMinOutputMultiplier();
        if (fatiguePercent <= fatigueStartPercent) {
            return 1.0F;
        }

        if (fatiguePercent >= fatigueEndPercent) {
            return fatigueMinOutputMultiplier;
        }

        if (fatigueEndPercent == fatigueStartPercent) {
            return fatigueMinOutputMultiplier;
        }

        final float fatigueScale = (float) (fatiguePercent - fatigueStartPercent) / (fatigueEndPercent - fatigueStartPercent);
        return Mth.lerp(fatigueScale, 1.0F, fatigueMinOutputMultiplier);
    }

    private static Vec3 orbitTangent(double angle) {
        return new Vec3(-Math.sin(angle), 0.0D, Math.cos(angle));
    }

    private static float resolveAnimationBaseOutputSpeed(WorkerKind workerKind) {
        return workerKind == WorkerKind.ANIMAL ? DraftWorkTuning.getBaseOutputSpeed() : PLAYER_BASE_OUTPUT_SPEED;
    }

    private static float scaleTangentialSpeedToOutputSpeed(float effectiveTangentialSpeed, float baseOutputSpeed) {
        // Dividing by WORK_SPEED_SCALE undoes the multiplication callers apply, so the ratio to
        // base is the raw expected speed.
        return baseOutputSpeed * (effectiveTangentialSpeed / WORK_SPEED_SCALE);
    }

    private static float clampOutputSpeed(float outputSpeed, float maxOutputSpeed) {
        return Mth.clamp(outputSpeed, 0.0F, maxOutputSpeed);
    }

    private static AABB createWorkCollisionBox(LivingEntity worker, Vec3 candidate) {
        // The horizontal shrink per side is the smaller of 0.28 and width × 0.18. A width of 1
        // shrinks by 0.18; a width of 2 would give 0.36 and is capped at 0.28. Height is not
        // shrunk.
        final double shrink = Math.min(MAX_WORK_BOX_SHRINK, worker.getBbWidth() * WORK_BOX_SHRINK_FACTOR);
        return worker.getBoundingBox()
                .move(candidate.x - worker.getX(), candidate.y - worker.getY(), candidate.z - worker.getZ())
                .deflate(shrink, 0.0D, shrink);
    }
}
