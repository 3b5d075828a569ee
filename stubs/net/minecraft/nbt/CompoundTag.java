// Stand-in for Minecraft's CompoundTag: named values in memory, with the game's zero defaults.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    private <T> T get(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        // A value of another number type gives the fallback here; Minecraft converts between
        // numeric tags, so getInt reads a stored long.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return get(key, Boolean.class, false);
    }

    public int getInt(String key) {
        return get(key, Integer.class, 0);
    }

    public long getLong(String key) {
        return get(key, Long.class, 0L);
    }

    public float getFloat(String key) {
        return get(key, Float.class, 0.0F);
    }

    public double getDouble(String key) {
        return get(key, Double.class, 0.0D);
    }

    public String getString(String key) {
        return get(key, String.class, "");
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID getUUID(String key) {
        // A missing key gives null here; Minecraft throws instead.
        return get(key, UUID.class, null);
    }

    public CompoundTag getCompound(String key) {
        return get(key, CompoundTag.class, new CompoundTag());
    }

    public ListTag getList(String key) {
        return get(key, ListTag.class, new ListTag());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
