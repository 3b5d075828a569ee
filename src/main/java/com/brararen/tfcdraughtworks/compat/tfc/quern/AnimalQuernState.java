/*
 * Holds the per-quern worker state, including who is working, the carrier entity it rides,
 * grinding and boost timers, and the orbit position, and persists it to NBT alongside the
 * mechanical rotation. The fields are package-private so the lifecycle and work code read and
 * write them directly. Only part of the state survives a save: missingEntityTicks and
 * suppressPlayerDismountEvent are never written, so after a load they hold their in-memory values
 * or defaults.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import java.util.UUID;

import net.dries007.tfc.util.rotation.Rotation;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

final class AnimalQuernState {
    private static final String TAG_INVALID = "invalid";
    private static final String TAG_WORKER_ENTITY = "workerEntity";
    private static final String TAG_WORKER_KIND = "workerKind";
    private static final String TAG_CARRIER_ENTITY = "carrierEntity";
    private static final String TAG_HURT_BOOST_TICKS = "hurtBoostTicks";
    private static final String TAG_RECIPE_TIMER = "recipeTimer";
    private static final String TAG_ORBIT_ANGLE = "orbitAngle";
    private static final String TAG_ORBIT_PHASE_OFFSET = "orbitPhaseOffset";
    private static final String TAG_BLOCKED_TICKS = "blockedTicks";
    private static final String TAG_USE_PROGRESS = "useProgressTicks";
    private static final String TAG_STORED_LEAD = "storedLead";
    /**
     * Written and read back as-is; nothing in this class acts on it.
     */
    boolean invalid;
    @Nullable
    UUID workerEntityId;
    /**
     * A worker counts as present only when this kind reports present and an id is set, so an id
     * paired with NONE is treated as no worker.
     */
    WorkerKind workerKind = WorkerKind.NONE;
    @Nullable
    UUID carrierEntityId;
    int hurtBoostTicks;
    float recipeTimer;
    /**
     * Starting angle when nothing has been loaded, and also the fallback on load when the tag
     * lacks the key.
     */
    double orbitAngle = AnimalQuernWorkMath.PARK_ANGLE;
    double orbitPhaseOffset;
    int blockedTicks;
    int useProgressTicks;
    /**
     * Never saved, and loadFromTag leaves it untouched.
     */
    int missingEntityTicks;
    boolean storedLead;
    /**
     * Transient guard set only while detachWorker unmounts a player worker, and forced back to
     * false on every load.
     */
    boolean suppressPlayerDismountEvent;

    boolean isWorkerEntity(Entity entity) {
        return this.workerEntityId != null && this.workerEntityId.equals(entity.getUUID());
    }

    boolean hasWorker() {
        return this.workerKind.isPresent() && this.workerEntityId != null;
    }

    boolean isCarrierEntity(Entity entity) {
        return this.carrierEntityId != null && this.carrierEntityId.equals(entity.getUUID());
    }

    /**
     * Zero or negative timer values both count as idle.
     */
    boolean isGrinding() {
        return this.recipeTimer > 0.0F;
    }

    /**
     * Clears every worker and carrier link but leaves invalid, recipeTimer and orbitAngle as they
     * are, so the stone keeps its position and any grinding timer after a detach.
     */
    void resetAfterDetach() {
        this.workerEntityId = null;
        this.workerKind = WorkerKind.NONE;
        this.carrierEntityId = null;
        this.hurtBoostTicks = 0;
        this.blockedTicks = 0;
        this.orbitPhaseOffset = 0.0D;
        this.useProgressTicks = 0;
        this.missingEntityTicks = 0;
        this.storedLead = false;
        this.suppressPlayerDismountEvent = false;
    }

    /**
     * The rotation writes its own keys into the same compound, so the key names here must stay
     * distinct from its keys; the UUID keys are written only when set.
     */
    void saveToTag(CompoundTag tag, Rotation.Tickable rotation) {
        tag.putBoolean(TAG_INVALID, this.invalid);
        tag.putFloat(TAG_RECIPE_TIMER, this.recipeTimer);
        tag.putString(TAG_WORKER_KIND, this.workerKind.name());
        tag.putInt(TAG_HURT_BOOST_TICKS, this.hurtBoostTicks);
        tag.putDouble(TAG_ORBIT_ANGLE, this.orbitAngle);
        tag.putDouble(TAG_ORBIT_PHASE_OFFSET, this.orbitPhaseOffset);
        tag.putInt(TAG_BLOCKED_TICKS, this.blockedTicks);
        tag.putInt(TAG_USE_PROGRESS, this.useProgressTicks);
        tag.putBoolean(TAG_STORED_LEAD, this.storedLead);
        rotation.saveToTag(tag);
        if (this.workerEntityId != null) {
            tag.putUUID(TAG_WORKER_ENTITY, this.workerEntityId);
        }
        if (this.carrierEntityId != null) {
            tag.putUUID(TAG_CARRIER_ENTITY, this.carrierEntityId);
        }
    }

    /**
     * Missing keys fall back to CompoundTag defaults (false, 0, empty string). The orbit angle is
     * read through contains() because a default of 0 would differ from PARK_ANGLE.
     */
    void loadFromTag(CompoundTag tag, Rotation.Tickable rotation) {
        this.invalid = tag.getBoolean(TAG_INVALID);
        this.recipeTimer = tag.getFloat(TAG_RECIPE_TIMER);
        this.workerKind = readWorkerKind(tag.getString(TAG_WORKER_KIND));
        this.hurtBoostTicks = tag.getInt(TAG_HURT_BOOST_TICKS);
        this.orbitAngle = tag.contains(TAG_ORBIT_ANGLE) ? tag.getDouble(TAG_ORBIT_ANGLE) : AnimalQuernWorkMath.PARK_ANGLE;
        this.orbitPhaseOffset = tag.getDouble(TAG_ORBIT_PHASE_OFFSET);
        this.blockedTicks = tag.getInt(TAG_BLOCKED_TICKS);
        this.useProgressTicks = tag.getInt(TAG_USE_PROGRESS);
        this.storedLead = tag.getBoolean(TAG_STORED_LEAD);
        rotation.loadFromTag(tag);
        this.workerEntityId = tag.hasUUID(TAG_WORKER_ENTITY) ? tag.getUUID(TAG_WORKER_ENTITY) : null;
        this.carrierEntityId = tag.hasUUID(TAG_CARRIER_ENTITY) ? tag.getUUID(TAG_CARRIER_ENTITY) : null;
        this.suppressPlayerDismountEvent = false;
    }

    /**
     * Any name that matches no WorkerKind constant, including the value returned for a missing
     * key, becomes NONE instead of throwing.
     */
    private static WorkerKind readWorkerKind(String value) {
        try {
            return WorkerKind.valueOf(value);
        } catch (IllegalArgumentException ignored) {
            return WorkerKind.NONE;
        }
    }
}
