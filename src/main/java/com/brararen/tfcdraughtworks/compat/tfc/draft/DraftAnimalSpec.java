/*
 * One draft animal definition as read from a data file: which entity it applies to, whether it is
 * enabled, how its output is computed, and how many work ticks count as one use. CODEC decodes the
 * fields with defaults (enabled true, speed_scaled mode, multiplier 1.0) and then runs validate. A
 * spec that decodes successfully therefore always has positive work ticks and a positive value for
 * the setting its mode uses. Encoding passes values through without validation.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Whitelist rules and work settings for draft animals. */
record DraftAnimalSpec(
    ResourceLocation entity,
    boolean enabled,
    DraftAnimalOutputMode outputMode,
    float outputMultiplier,
    Optional<Float> fixedOutputScale,
    int workTicksPerUse,
    Optional<String> commentZh,
    Optional<String> commentEn)
{
    /**
     * entity and work_ticks_per_use have no default, so a file missing either one fails to parse.
     */
    private static final Codec<DraftAnimalSpec> RAW_CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ResourceLocation.CODEC.fieldOf("entity").forGetter(DraftAnimalSpec::entity),
        Codec.BOOL.optionalFieldOf("enabled", true).forGetter(DraftAnimalSpec::enabled),
        DraftAnimalOutputMode.CODEC.optionalFieldOf("output_mode", DraftAnimalOutputMode.SPEED_SCALED).forGetter(DraftAnimalSpec::outputMode),
        Codec.FLOAT.optionalFieldOf("output_multiplier", 1.0f).forGetter(DraftAnimalSpec::outputMultiplier),
        Codec.FLOAT.optionalFieldOf("fixed_output_scale").forGetter(DraftAnimalSpec::fixedOutputScale),
        Codec.INT.fieldOf("work_ticks_per_use").forGetter(DraftAnimalSpec::workTicksPerUse),
        Codec.STRING.optionalFieldOf("comment_zh").forGetter(DraftAnimalSpec::commentZh),
        Codec.STRING.optionalFieldOf("comment_en").forGetter(DraftAnimalSpec::commentEn)
    ).apply(instance, DraftAnimalSpec::new));

    static final Codec<DraftAnimalSpec> CODEC = RAW_CODEC.flatXmap(DraftAnimalSpec::validate, DataResult::success);

    private static DataResult<DraftAnimalSpec> validate(DraftAnimalSpec spec)
    {
        if (spec.workTicksPerUse() <= 0)
        {
            return DataResult.error(() -> "work_ticks_per_use must be > 0");
        }

        // Only the field for the chosen mode is checked. A speed_scaled spec may carry a zero or
        // missing fixed_output_scale, and a fixed_output spec may carry any output_multiplier.
        if (spec.outputMode() == DraftAnimalOutputMode.SPEED_SCALED)
        {
            if (spec.outputMultiplier() <= 0.0f)
            {
                return DataResult.error(() -> "output_multiplier must be > 0 for speed_scaled mode");
            }
        }
        else
        {
            if (spec.fixedOutputScale().isEmpty())
            {
                return DataResult.error(() -> "fixed_output mode requires fixed_output_scale");
            }
            if (spec.fixedOutputScale().orElseThrow() <= 0.0f)
            {
                return DataResult.error(() -> "fixed_output_scale must be > 0 for fixed_output mode");
            }
        }

        return DataResult.success(spec);
    }
}
