/*
 * Static helpers that answer per-entity questions for draft work: whether an animal may be
 * attached or may work, its fatigue, its feeding state, its expected speed and the settings from
 * its data definition. Each spec-backed getter looks up the current definition through
 * DraftAnimalDataManager and falls back to a fixed default when there is none or it is disabled,
 * so callers never receive null. processAgingTick and getFatiguePercent tie work to TFC's animal
 * use counter, measured against getUsesToElderly.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import net.dries007.tfc.common.entities.livestock.Age;
import net.dries007.tfc.common.entities.livestock.CommonAnimalBehavior;
import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Animal;

/** Per-animal rules used by draft animal work. */
public final class DraftAnimalRules
{
    /**
     * Default number of work ticks per use, applied when the animal has no enabled definition.
     */
    public static final int WORK_TICKS_PER_USE = 1000;
    public static final float REFERENCE_WORK_SPEED = 0.12f;
    /**
     * Multiplies the movement speed attribute in getExpectedSpeed; a speed of 0.2 gives 2.0.
     */
    private static final float EXPECTED_SPEED_SCALE = 10f;

    private DraftAnimalRules() {}

    public static boolean canAttach(LivingEntity entity)
    {
        // Non-Animal entities and babies are refused.
        return entity instanceof Animal animal && !animal.isBaby();
    }

    public static boolean canWork(LivingEntity entity)
    {
        // Non-TFC animals have no age or use tracking, so they can always work. TFC animals stop
        // once they are old or their uses reach the elderly threshold.
        if (entity instanceof TFCAnimalProperties animalProperties)
        {
            return animalProperties.getAgeType() != Age.OLD
                && animalProperties.getUses() < animalProperties.getUsesToElderly();
        }
        return true;
    }

    public static boolean isAllowedDraftAnimal(LivingEntity entity)
    {
        DraftAnimalSpec spec = DraftAnimalDataManager.getSpec(entity.getType());
        return spec != null && spec.enabled();
    }

    public static DraftAnimalOutputMode getDraftOutputMode(LivingEntity entity)
    {
        DraftAnimalSpec spec = DraftAnimalDataManager.getSpec(entity.getType());
        // A disabled definition behaves like a missing one and falls back to speed-scaled mode.
        return spec != null && spec.enabled() ? spec.outputMode() : DraftAnimalOutputMode.SPEED_SCALED;
    }

    public static float getDraftConfiguredOutputMultiplier(LivingEntity entity)
    {
        DraftAnimalSpec spec = DraftAnimalDataManager.getSpec(entity.getType());
        return spec != null && spec.enabled() ? spec.outputMultiplier() : 1.0f;
    }

    public static float getDraftFixedOutputScale(LivingEntity entity)
    {
        DraftAnimalSpec spec = DraftAnimalDataManager.getSpec(entity.getType());
        // For fixed_output specs, validation guarantees the scale is present. A speed_scaled spec
        // without one gets 1.0.
        return spec != null && spec.enabled() ? spec.fixedOutputScale().orElse(1.0f) : 1.0f;
    }

    public static int getDraftWorkTicksPerUse(LivingEntity entity)
    {
        DraftAnimalSpec spec = DraftAnimalDataManager.getSpec(entity.getType());
        return spec != null && spec.enabled() ? spec.workTicksPerUse() : WORK_TICKS_PER_USE;
    }

    public static int getFatiguePercent(LivingEntity entity)
    {
        if (entity instanceof TFCAnimalProperties animalProperties)
        {
            // The floor of 1 prevents division by zero. For example, 45 uses out of 60 gives
            // round(75.0) = 75, and uses beyond the threshold clamp to 100.
            int usesToElderly = Math.max(1, animalProperties.getUsesToElderly());
            return Mth.clamp(Math.round(animalProperties.getUses() * 100.0f / usesToElderly), 0, 100);
        }
        return 0;
    }

    public static boolean isWellFedDraftAnimal(LivingEntity entity)
    {
        // Only TFC animals can count as well fed; any other entity returns false.
        return entity instanceof TFCAnimalProperties animalProperties && !animalProperties.isHungry();
    }

    public static float getExpectedSpeed(LivingEntity entity)
    {
        double speed = entity.getAttributeValue(Attributes.MOVEMENT_SPEED);
        return (float) (speed * EXPECTED_SPEED_SCALE);
    }

    public static void processAgingTick(LivingEntity entity, int uses)
    {
        // Zero or negative counts are ignored, and only entities implementing CommonAnimalBehavior
        // accumulate uses.
        if (uses > 0 && entity instanceof CommonAnimalBehavior animalBehavior)
        {
            animalBehavior.addUses(uses);
        }
    }

    public static void clearDriveMemories(Mob mob)
    {
        // Clearing walk, look, path and panic memories along with the attack target leaves the
        // brain with no goal pulling the mob elsewhere.
        Brain<?> brain = mob.getBrain();
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        brain.eraseMemory(MemoryModuleType.LOOK_TARGET);
        brain.eraseMemory(MemoryModuleType.PATH);
        brain.eraseMemory(MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        brain.eraseMemory(MemoryModuleType.IS_PANICKING);
        mob.setTarget(null);
    }
}
