/*
 * Shared steps for loading draft data during a reload. They order the prepared JSON entries by id,
 * pick a single entry when only one file is wanted, and decode an element with a codec while
 * logging failures. Sorting first gives selectPrimaryEntry, and any loop over the list, a stable
 * order, so the chosen file and the order of logged errors stay the same across reloads.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.brararen.tfcdraughtworks.TFCDraughtworks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

final class DraftDataReloadHelper
{
    private DraftDataReloadHelper() {}

    static List<Map.Entry<ResourceLocation, JsonElement>> sortedEntries(Map<ResourceLocation, JsonElement> prepared)
    {
        var orderedEntries = new ArrayList<>(prepared.entrySet());
        // Compares the full "namespace:path" string, so the namespace decides the order before the
        // path.
        orderedEntries.sort(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::toString)));
        return orderedEntries;
    }

    @Nullable
    static Map.Entry<ResourceLocation, JsonElement> selectPrimaryEntry(
        String label,
        List<Map.Entry<ResourceLocation, JsonElement>> orderedEntries,
        Function<ResourceLocation, Object> pathResolver)
    {
        if (orderedEntries.isEmpty())
        {
            return null;
        }

        // The first entry in the given order wins, and every later one is logged as ignored, with
        // both paths rendered through pathResolver.
        var primaryEntry = orderedEntries.get(0);
        for (int index = 1; index < orderedEntries.size(); index++)
        {
            TFCDraughtworks.LOGGER.error(
                "Additional {} file {} ignored; using {}",
                label,
                pathResolver.apply(orderedEntries.get(index).getKey()),
                pathResolver.apply(primaryEntry.getKey()));
        }
        return primaryEntry;
    }

    @Nullable
    static <T> T parseOrNull(String label, Object displayPath, JsonElement element, Codec<T> codec)
    {
        // On failure the error is logged with the label and path. A partial value, if the codec
        // supplies one, is still returned; otherwise the result is null.
        return codec.parse(JsonOps.INSTANCE, element)
            .resultOrPartial(error -> TFCDraughtworks.LOGGER.error("Failed to parse {} {}: {}", label, displayPath, error))
            .orElse(null);
    }
}
