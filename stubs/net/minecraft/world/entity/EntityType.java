// Stand-in for Minecraft's EntityType: a factory with the entity's size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).build("player");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>of((type, level) -> null, MobCategory.MISC).sized(0.25F, 0.25F).build("item");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : id.toLanguageKey("entity");
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped, unlike Minecraft, whose entity type keeps it.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /**
         * The tracking range is dropped, as is the update interval below; Minecraft keeps both for
         * entity tracking.
         */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, width, height, eyeHeight != null ? eyeHeight : height * 0.85F);
        }
    }
}
