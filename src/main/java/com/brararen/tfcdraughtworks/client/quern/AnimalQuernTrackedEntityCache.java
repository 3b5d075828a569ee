/*
 * Finds an entity by UUID near a quern block entity on the client. findEntity first tries a
 * weak-reference cache and checks the cached entity is still live, in the same level and holds the
 * same UUID. On a miss it scans a box around the block and caches the first match. Weak references
 * keep no entity alive. Stale entries are dropped when looked up, and the whole map is cleared
 * when a client level unloads.
 */
package com.brararen.tfcdraughtworks.client.quern;

import com.brararen.tfcdraughtworks.compat.tfc.quern.AnimalQuernBlockEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.jetbrains.annotations.Nullable;

final class AnimalQuernTrackedEntityCache {

    private static final double ENTITY_SEARCH_RADIUS = 4.5D;
    private static final double ENTITY_SEARCH_HEIGHT = 2.5D;
    /**
     * Maps a UUID to a weak reference. An entry can outlive its entity until the next lookup or
     * level unload removes it.
     */
    private static final Map<UUID, WeakReference<Entity>> CACHE = new HashMap<>();

    private static boolean registered;

    private AnimalQuernTrackedEntityCache() {
    }

    static void register() {
        if (registered) {
            return;
        }
        registered = true;
        NeoForge.EVENT_BUS.addListener(AnimalQuernTrackedEntityCache::onLevelUnload);
    }

    @Nullable
    static Entity findEntity(AnimalQuernBlockEntity blockEntity, @Nullable UUID entityId) {
        Level level = blockEntity.getLevel();
        // Returns null if the block entity has no level yet or no UUID was given.
        if (level == null || entityId == null) {
            return null;
        }

        Entity cachedEntity = resolveCachedEntity(level, entityId);
        if (cachedEntity != null) {
            return cachedEntity;
        }

        // The block's 1×1×1 box grows to a search box 10 wide, 6 tall and 10 deep (1 + 2×4.5 and 1
        // + 2×2.5).
        AABB searchBox = new AABB(blockEntity.getBlockPos()).inflate(
                ENTITY_SEARCH_RADIUS,
                ENTITY_SEARCH_HEIGHT,
                ENTITY_SEARCH_RADIUS
        );
        Entity foundEntity = level.getEntitiesOfClass(Entity.class, searchBox, entity -> entityId.equals(entity.getUUID()))
                .stream()
                .findFirst()
                .orElse(null);
        // Misses are not cached, so each later call for a missing UUID scans again.
        if (foundEntity != null) {
            CACHE.put(entityId, new WeakReference<>(foundEntity));
        }
        return foundEntity;
    }

    @Nullable
    private static Entity resolveCachedEntity(Level level, UUID entityId) {
        WeakReference<Entity> reference = CACHE.get(entityId);
        Entity entity = reference == null ? null : reference.get();
        // Covers both an absent entry and a reference whose entity has been garbage-collected.
        if (entity == null) {
            CACHE.remove(entityId);
            return null;
        }

        // A removed entity, one now in another level, or a UUID mismatch all count as stale and
        // fall through to a fresh scan.
        if (entity.isRemoved() || entity.level() != level || !entityId.equals(entity.getUUID())) {
            CACHE.remove(entityId);
            return null;
        }
        return entity;
    }

    private static void onLevelUnload(LevelEvent.Unload event) {
        // Server-side unloads are ignored. Any client level unload clears the whole map, since
        // entries are not tied to a level.
        if (!(event.getLevel() instanceof Level level) || !level.isClientSide) {
            return;
        }
        CACHE.clear();
    }
}
