// Stand-in for Minecraft's Entity: position and old position, size box, riding, saving; no physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    public boolean noPhysics;
    public boolean blocksBuilding;
    public boolean wasTouchingWater;
    public double xo;
    public double yo;
    public double zo;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean noGravity;
    private boolean invisible;
    private boolean shiftKeyDown;
    private boolean removed;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    /** The save and sync hooks do nothing unless an entity has data of its own. */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getDisplayName() {
        return Component.translatable(type.getDescriptionId());
    }

    /**
     * Only copies the position into the old position; Minecraft's tick also runs the base update
     * with its water, fire and lava checks.
     */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** Between the old and the current position. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places the entity, old position included, as a teleport does. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Reads a flag that nothing in this stub updates; Minecraft refreshes it from the fluid each
     * tick and also counts bubble columns.
     */
    public boolean isInWaterOrBubble() {
        return wasTouchingWater;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + type.getEyeHeight(), z);
    }

    /** Yaw 0 looks along +Z and yaw 90 along -X; positive pitch looks down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Vec3 point) {
        return position().distanceToSqr(point);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Leaves its vehicle and passengers, then the level. */
    public void discard() {
        ejectPassengers();
        stopRiding();
        removed = true;
        level.removeEntity(this);
    }

    public boolean isPickable() {
        return true;
    }

    public boolean isPushable() {
        return true;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public boolean shouldRiderSit() {
        return true;
    }

    /** Asks the vehicle, posts EntityMountEvent, then rides and is positioned. */
    public boolean startRiding(Entity vehicle, boolean force) {
        // The force flag is ignored and canAddPassenger is always asked; Minecraft skips that
        // check when force is true and also refuses a vehicle that is itself riding this entity.
        if (vehicle == this.vehicle || !vehicle.canAddPassenger(this)) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true)).isCanceled()) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    /** Posts EntityMountEvent while still riding; a listener may already have ended the ride. */
    public void stopRiding() {
        Entity current = vehicle;
        if (current == null || NeoForge.EVENT_BUS.post(new EntityMountEvent(this, current, level, false)).isCanceled() || vehicle != current) {
            return;
        }
        vehicle = null;
        current.passengers.remove(this);
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) {
            passenger.stopRiding();
        }
    }

    public void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (hasPassenger(passenger)) {
            moveFunction.accept(passenger, x, y + type.getHeight(), z);
        }
    }

    /**
     * Writes only the UUID, position and yaw under its own flat keys; Minecraft writes Pos, Motion
     * and Rotation lists and many other fields, so pitch and motion are not kept here.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), 0.0F);
        readAdditionalSaveData(tag);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }
}
