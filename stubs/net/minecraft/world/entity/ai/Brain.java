// Stand-in for Minecraft's Brain: a mob's memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /**
     * Nothing in this stub ever stores a memory, so erasing has nothing to remove.
     */
    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }
}
