// Stand-in for NeoForge's LivingDamageEvent: Post is posted after a living entity took damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;

    protected LivingDamageEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public static class Post extends LivingDamageEvent {
        /**
         * The source is stored, but this stub has no getter for it, unlike NeoForge's Post, which
         * exposes it through getSource.
         */
        private final DamageSource source;
        private final float newDamage;

        public Post(LivingEntity entity, DamageSource source, float newDamage) {
            super(entity);
            this.source = source;
            this.newDamage = newDamage;
        }

        public float getNewDamage() {
            return newDamage;
        }
    }
}
