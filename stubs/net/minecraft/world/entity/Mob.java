// Stand-in for Minecraft's Mob: brain, target, movement inputs and the leash.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final Brain<?> brain = new Brain<>();
    private LivingEntity target;
    private Entity leashHolder;
    private float zza;
    private float xxa;
    private float speed;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public Brain<?> getBrain() {
        return brain;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setXxa(float xxa) {
        this.xxa = xxa;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Entity getLeashHolder() {
        return leashHolder;
    }

    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }

    /** Lets go of the leash; with dropItem a lead item falls at the mob. */
    public void dropLeash(boolean broadcast, boolean dropItem) {
        // The broadcast flag is ignored; Minecraft sends the leash change to watching clients when
        // it is set.
        if (leashHolder != null && dropItem && !level().isClientSide) {
            level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), new ItemStack(Items.LEAD)));
        }
        leashHolder = null;
    }
}
