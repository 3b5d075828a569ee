/*
 * Loads per-entity draft animal definitions from the tfcdraughtworks/draft_animals JSON directory
 * on each data reload and serves them by entity type. register must run first so the singleton is
 * added as a reload listener. apply then parses each file in sorted id order. It skips files that
 * fail to parse, name an unregistered entity, or repeat an entity already claimed, and finally
 * swaps in an immutable map. getSpec reads that map without locking, so a lookup sees either the
 * previous or the new complete set, never a mix.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.brararen.tfcdraughtworks.TFCDraughtworks;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.jetbrains.annotations.Nullable;

public final class DraftAnimalDataManager extends SimpleJsonResourceReloadListener
{
    private static final Gson GSON = new GsonBuilder().create();
    private static final String DIRECTORY = "tfcdraughtworks/draft_animals";
    private static final DraftAnimalDataManager INSTANCE = new DraftAnimalDataManager();

    /**
     * Replaced wholesale at the end of apply rather than mutated; volatile so threads calling
     * getSpec see the newly published map. It starts empty, so getSpec returns null for every
     * entity until the first reload finishes.
     */
    private volatile Map<EntityType<?>, DraftAnimalSpec> specsByEntityType = Map.of();

    private DraftAnimalDataManager()
    {
        super(GSON, DIRECTORY);
    }

    public static void register()
    {
        NeoForge.EVENT_BUS.addListener(DraftAnimalDataManager::onAddReloadListener);
    }

    /**
     * Returns null when the entity type has no accepted definition; a returned spec may still be
     * disabled, which callers must check.
     */
    @Nullable
    static DraftAnimalSpec getSpec(EntityType<?> entityType)
    {
        return INSTANCE.specsByEntityType.get(entityType);
    }

    private static void onAddReloadListener(AddReloadListenerEvent event)
    {
        event.addListener(INSTANCE);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> prepared, ResourceManager resourceManager, ProfilerFiller profiler)
    {
        // Sorting by id string makes the duplicate rule repeatable: if a:x and b:x both name the
        // same entity, a:x is kept on every reload.
        var orderedEntries = DraftDataReloadHelper.sortedEntries(prepared);
        var specsByEntityId = new LinkedHashMap<ResourceLocation, DraftAnimalSpec>();
        // Remembers which file first claimed each entity id, so the duplicate error can name both
        // files.
        var sourcesByEntityId = new LinkedHashMap<ResourceLocation, ResourceLocation>();
        var nextSpecsByEntityType = new LinkedHashMap<EntityType<?>, DraftAnimalSpec>();

        for (var entry : orderedEntries)
        {
            ResourceLocation fileId = entry.getKey();
            DraftAnimalSpec spec = DraftDataReloadHelper.parseOrNull("draft animal data", getPreparedPath(fileId), entry.getValue(), DraftAnimalSpec.CODEC);
            if (spec == null)
            {
                continue;
            }

            // An unknown entity id skips only this file with an error; the rest of the reload
            // continues.
            var entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(spec.entity()).orElse(null);
            if (entityType == null)
            {
                TFCDraughtworks.LOGGER.error("Unknown entity id {} in draft animal data {}", spec.entity(), getPreparedPath(fileId));
                continue;
            }

            // Duplicates are detected by entity id before anything is inserted, so the first
            // accepted file stays untouched.
            ResourceLocation firstSource = sourcesByEntityId.get(spec.entity());
            if (firstSource != null)
            {
                TFCDraughtworks.LOGGER.error(
                    "Duplicate draft animal definition for {} in {} ignored; first definition from {} kept",
                    spec.entity(),
                    getPreparedPath(fileId),
                    getPreparedPath(firstSource));
                continue;
            }

            specsByEntityId.put(spec.entity(), spec);
            sourcesByEntityId.put(spec.entity(), fileId);
            nextSpecsByEntityType.put(entityType, spec);
        }

        // Map.copyOf makes an immutable snapshot. Publishing it in one assignment means readers
        // never observe a half-filled map, and skipped files simply have no entry.
        specsByEntityType = Map.copyOf(nextSpecsByEntityType);
        TFCDraughtworks.LOGGER.info("Loaded {} draft animal definitions", specsByEntityType.size());
    }
}
