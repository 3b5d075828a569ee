package com.brararen.tfcdraughtworks.client.quern;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The handle is the arm from the rotor out to the worker: 1.5 blocks long, pointing at the orbit
 * angle, 2 pixels wide and 14 to 16 pixels high, the same as block/animal_quern_rotor.
 */
public final class AnimalQuernHandleGeometry {

    /**
     * The arm in its own frame: x runs along the arm from the block's vertical centre line, z
     * across it, y is block-local.
     */
    private static final AABB ARM_BOUNDS = new AABB(0.375D, 0.875D, -0.0625D, 1.5D, 1.0D, 0.0625D);

    private AnimalQuernHandleGeometry() {
    }

    /**
     * The carrier (else the worker) as the client last saw it, at its interpolated position. With
     * neither found, the angle synced with the block entity.
     */
    public static double resolveOrbitAngle(AnimalQuernBlockEntity blockEntity, float partialTick) {
        Entity entity = AnimalQuernTrackedEntityCache.findEntity(blockEntity, blockEntity.getCarrierEntityId());
        if (entity == null) {
            entity = AnimalQuernTrackedEntityCache.findEntity(blockEntity, blockEntity.getWorkerEntityId());
        }
        if (entity == null) {
            return blockEntity.getOrbitAngle();
        }
        Vec3 position = entity.getPosition(partialTick);
        BlockPos pos = blockEntity.getBlockPos();
        return Math.atan2(position.z - (pos.getZ() + 0.5D), position.x - (pos.getX() + 0.5D));
    }

    /**
     * Squared distance from start to where start->end first meets the handle, or NaN when it misses
     * or lies beyond maxDistanceSqr.
     */
    public static double findClosestHandleHitDistanceSqr(AnimalQuernBlockEntity blockEntity, float partialTick, Vec3 start, Vec3 end, double maxDistanceSqr) {
        double angle = resolveOrbitAngle(blockEntity, partialTick);
        Vec3 localStart = toArmFrame(blockEntity.getBlockPos(), angle, start);
        // A rotation keeps distances, so the hit is measured in the arm's frame.
        Optional<Vec3> hit = ARM_BOUNDS.clip(localStart, toArmFrame(blockEntity.getBlockPos(), angle, end));
        if (hit.isEmpty()) {
            return Double.NaN;
        }
        double distanceSqr = hit.get().distanceToSqr(localStart);
        return distanceSqr > maxDistanceSqr ? Double.NaN : distanceSqr;
    }

    private static Vec3 toArmFrame(BlockPos pos, double angle, Vec3 point) {
        double dx = point.x - (pos.getX() + 0.5D);
        double dz = point.z - (pos.getZ() + 0.5D);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return new Vec3(dx * cos + dz * sin, point.y - pos.getY(), dz * cos - dx * sin);
    }
}
