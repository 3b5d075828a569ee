// Stand-in for Minecraft's LivingEntity: health, attributes, body and head yaw, walk animation.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private float health = 20.0F;
    private float yBodyRot;
    private float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public double getAttributeValue(Attribute attribute) {
        // With no value set this gives the attribute's default, where Minecraft throws for an
        // attribute the entity's type does not define; modifiers do not exist here.
        return attributes.getOrDefault(attribute, attribute.defaultValue());
    }

    public void setBaseAttributeValue(Attribute attribute, double value) {
        attributes.put(attribute, value);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    public boolean isSleeping() {
        return false;
    }

    /** Lowers health and posts LivingDamageEvent.Post. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0.0F) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        return true;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }
}
