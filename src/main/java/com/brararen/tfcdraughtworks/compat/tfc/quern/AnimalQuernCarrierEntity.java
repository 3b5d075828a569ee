/*
 * Provides an invisible entity without gravity or collision that seats one living passenger at a
 * quern's work point, then turns and animates that passenger. The quern side calls syncWorkState
 * to move the carrier and set its yaw and target animation speed. That speed is synced entity
 * data, so clients smooth it as well. Each server tick the carrier checks that the block entity at
 * its stored position is a quern that still claims it, and otherwise ejects its passengers and
 * removes itself. The quern position and orbit angle are saved to NBT.
 */
package com.brararen.tfcdraughtworks.compat.tfc.quern;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class AnimalQuernCarrierEntity extends Entity
{
    private static final EntityDataAccessor<Float> DATA_ANIMATION_SPEED = SynchedEntityData.defineId(AnimalQuernCarrierEntity.class, EntityDataSerializers.FLOAT);
    private static final String TAG_QUERN_POS = "QuernPos";
    private static final String TAG_ORBIT_ANGLE = "OrbitAngle";

    private @Nullable BlockPos quernPos;
    private double orbitAngle;
    private float smoothedAnimationSpeed;

    public AnimalQuernCarrierEntity(EntityType<? extends AnimalQuernCarrierEntity> entityType, Level level)
    {
        super(entityType, level);
        // These flags are set again in syncWorkState and on every tick.
        this.noPhysics = true;
        this.blocksBuilding = false;
        this.setNoGravity(true);
        this.setInvisible(true);
    }

    public void syncWorkState(BlockPos quernPos, Vec3 workPoint, double orbitAngle, float yawDegrees, float animationSpeed, boolean moving)
    {
        this.quernPos = quernPos.immutable();
        this.orbitAngle = orbitAngle;
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setInvisible(true);
        this.setYRot(yawDegrees);
        this.moveTo(workPoint.x, workPoint.y, workPoint.z, yawDegrees, this.getXRot());
        this.setDeltaMovement(Vec3.ZERO);
        // When not moving, the synced speed is forced to 0. Passengers are updated right away with
        // the raw value rather than the smoothed one.
        this.entityData.set(DATA_ANIMATION_SPEED, moving ? animationSpeed : 0f);
        this.updatePassengers(yawDegrees, moving ? animationSpeed : 0f);
    }

    public boolean isBoundTo(BlockPos pos)
    {
        // A carrier without a bound position matches no position.
        return quernPos != null && quernPos.equals(pos);
    }

    public @Nullable BlockPos getQuernPos()
    {
        return quernPos;
    }

    public double getOrbitAngle()
    {
        return orbitAngle;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
        builder.define(DATA_ANIMATION_SPEED, 0f);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag)
    {
        // With no stored position, quernPos stays null and the next server tick discards the
        // carrier. A missing angle reads as 0.
        this.quernPos = tag.contains(TAG_QUERN_POS) ? BlockPos.of(tag.getLong(TAG_QUERN_POS)) : null;
        this.orbitAngle = tag.getDouble(TAG_ORBIT_ANGLE);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag)
    {
        if (quernPos != null)
        {
            tag.putLong(TAG_QUERN_POS, quernPos.asLong());
        }
        tag.putDouble(TAG_ORBIT_ANGLE, orbitAngle);
    }

    @Override
    public void tick()
    {
        super.tick();
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setInvisible(true);

        Level level = this.level();
        if (!level.isClientSide)
        {
            if (this.quernPos == null)
            {
                this.ejectPassengers();
                this.discard();
                return;
            }

            // The quern must also recognise this exact carrier, so a stale carrier left at a
            // reused position removes itself.
            if (!(level.getBlockEntity(this.quernPos) instanceof AnimalQuernBlockEntity quern) || !quern.isCarrierEntity(this))
            {
                this.ejectPassengers();
                this.discard();
                return;
            }
        }

        // This runs on both sides and uses the smoothed speed, so rider animation eases in and
        // out.
        updatePassengers(this.getYRot(), this.getAnimationSpeed());
    }

    @Override
    public boolean shouldRiderSit()
    {
        return false;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger)
    {
        // Only living entities may ride, and only one at a time.
        return passenger instanceof LivingEntity && this.getPassengers().isEmpty();
    }

    @Override
    protected void positionRider(Entity passenger, MoveFunction moveFunction)
    {
        if (!this.hasPassenger(passenger))
        {
            return;
        }

        // The rider sits exactly at the carrier's position; players keep their own facing.
        moveFunction.accept(passenger, this.getX(), this.getY(), this.getZ());
        syncPassengerRotation(passenger, this.getYRot());
    }

    @Override
    public boolean isPickable()
    {
        return false;
    }

    @Override
    public boolean isPushable()
    {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount)
    {
        return false;
    }

    private void updatePassengers(float yawDegrees, float animationSpeed)
    {
        List<Entity> passengers = this.getPassengers();
        if (passengers.isEmpty())
        {
            return;
        }

        for (Entity passenger : passengers)
        {
            this.positionRider(passenger);
            syncPassengerRotation(passenger, yawDegrees);
            updatePassengerAnimation(passenger, animationSpeed);
        }
    }

    /**
     * Moves the smoothed value toward the synced target by 0.35 of the gap on the client or 0.6 on
     * the server. For example, on the server a target of 0.5 from 0 gives 0.3, then 0.42. Values
     * below 0.001 snap to 0. Each call changes the stored value, so it should be called once per
     * tick.
     */
    private float getAnimationSpeed()
    {
        float targetSpeed = this.entityData.get(DATA_ANIMATION_SPEED);
        this.smoothedAnimationSpeed = Mth.lerp(this.level().isClientSide ? 0.35f : 0.6f, this.smoothedAnimationSpeed, targetSpeed);
        if (this.smoothedAnimationSpeed < 0.001f)
        {
            this.smoothedAnimationSpeed = 0f;
        }
        return this.smoothedAnimationSpeed;
    }

    /**
     * Players are skipped so they can still look around. Other living riders also get body and
     * head yaw set, so they face the direction of travel.
     */
    private void syncPassengerRotation(Entity passenger, float yawDegrees)
    {
        if (passenger instanceof Player)
        {
            return;
        }
        passenger.setYRot(yawDegrees);
        if (passenger instanceof LivingEntity livingEntity)
        {
            livingEntity.setYBodyRot(yawDegrees);
            livingEntity.setYHeadRot(yawDegrees);
        }
    }

    private void updatePassengerAnimation(Entity passenger, float animationSpeed)
    {
        if (!(passenger instanceof LivingEntity livingEntity))
        {
            return;
        }

        // Above the threshold, the walk animation advances and mobs get full forward input at that
        // speed. Otherwise everything is zeroed, so the mob stops walking in place.
        if (animationSpeed > 0.0001f)
        {
            livingEntity.walkAnimation.update(animationSpeed, 1.0f);
            if (livingEntity instanceof Mob mob)
            {
                mob.setZza(1.0f);
                mob.setXxa(0.0f);
                mob.setSpeed(animationSpeed);
            }
        }
        else
        {
            livingEntity.walkAnimation.setSpeed(0.0f);
            if (livingEntity instanceof Mob mob)
            {
                mob.setZza(0.0f);
                mob.setXxa(0.0f);
                mob.setSpeed(0.0f);
            }
        }
    }
}
