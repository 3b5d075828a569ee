/*
 * Global tuning values for draft work. They are read from JSON in revolutions per minute but
 * stored as output speed in radians per tick. Both construction paths, the DEFAULT constant and
 * the codec, go through fromRpm, so baseOutputSpeed and maxOutputSpeed always hold converted
 * values, while baseOutputRpm and maxOutputRpm convert back for encoding and validation. Decoding
 * then runs validate. It requires positive speeds and multipliers, max at least base, percentages
 * within 0 to 100 with end not below start, and a fatigue floor within 0 to 1.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/** Global tuning knobs for draft animal work. */
record DraftWorkSettings(
    float baseOutputSpeed,
    float maxOutputSpeed,
    float wellFedOutputMultiplier,
    int hurtBoostTicks,
    float hurtBoostMultiplier,
    boolean applyFatigue,
    int fatigueStartPercent,
    int fatigueEndPercent,
    float fatigueMinOutputMultiplier,
    Optional<String> commentZh,
    Optional<String> commentEn)
{
    /**
     * 2π as a float; one revolution is this many radians.
     */
    private static final float FULL_ROTATION = 6.2831855f;
    /**
     * 20 ticks per second times 60 seconds.
     */
    private static final float TICKS_PER_MINUTE = 1200.0f;

    /**
     * The defaults go through the same RPM conversion as decoded data: 1 RPM becomes 1 × 6.2831855
     * / 1200 ≈ 0.005236 per tick, and 20 RPM ≈ 0.10472. They do not pass through validate, but
     * each value is within its bounds.
     */
    static final DraftWorkSettings DEFAULT = fromRpm(
        1.0f,
        20.0f,
        1.10f,
        100,
        1.30f,
        true,
        80,
        100,
        0.35f,
        Optional.of("全局畜力工作参数。"),
        Optional.of("Global draft work settings."));

    /**
     * The JSON keys carry RPM values, and the baseOutputRpm and maxOutputRpm getters supply them
     * on encode. The decoding lambda moves the comment fields to the end to match fromRpm's
     * parameter order. Every field except the two comments is required.
     */
    private static final Codec<DraftWorkSettings> RAW_CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.optionalFieldOf("comment_zh").forGetter(DraftWorkSettings::commentZh),
        Codec.STRING.optionalFieldOf("comment_en").forGetter(DraftWorkSettings::commentEn),
        Codec.FLOAT.fieldOf("base_output_rpm").forGetter(DraftWorkSettings::baseOutputRpm),
        Codec.FLOAT.fieldOf("max_output_rpm").forGetter(DraftWorkSettings::maxOutputRpm),
        Codec.FLOAT.fieldOf("well_fed_output_multiplier").forGetter(DraftWorkSettings::wellFedOutputMultiplier),
        Codec.INT.fieldOf("hurt_boost_ticks").forGetter(DraftWorkSettings::hurtBoostTicks),
        Codec.FLOAT.fieldOf("hurt_boost_multiplier").forGetter(DraftWorkSettings::hurtBoostMultiplier),
        Codec.BOOL.fieldOf("apply_fatigue").forGetter(DraftWorkSettings::applyFatigue),
        Codec.INT.fieldOf("fatigue_start_percent").forGetter(DraftWorkSettings::fatigueStartPercent),
        Codec.INT.fieldOf("fatigue_end_percent").forGetter(DraftWorkSettings::fatigueEndPercent),
        Codec.FLOAT.fieldOf("fatigue_min_output_multiplier").forGetter(DraftWorkSettings::fatigueMinOutputMultiplier)
    ).apply(instance, (commentZh, commentEn, baseOutputRpm, maxOutputRpm, wellFedOutputMultiplier, hurtBoostTicks,
        hurtBoostMultiplier, applyFatigue, fatigueStartPercent, fatigueEndPercent, fatigueMinOutputMultiplier) -> fromRpm(
        baseOutputRpm,
        maxOutputRpm,
        wellFedOutputMultiplier,
        hurtBoostTicks,
        hurtBoostMultiplier,
        applyFatigue,
        fatigueStartPercent,
        fatigueEndPercent,
        fatigueMinOutputMultiplier,
        commentZh,
        commentEn)));

    static final Codec<DraftWorkSettings> CODEC = RAW_CODEC.flatXmap(DraftWorkSettings::validate, DataResult::success);

    /**
     * Validation and encoding see this round-tripped RPM, which can differ from the JSON value by
     * float rounding.
     */
    float baseOutputRpm()
    {
        return outputSpeedToRpm(baseOutputSpeed);
    }

    float maxOutputRpm()
    {
        return outputSpeedToRpm(maxOutputSpeed);
    }

    private static DraftWorkSettings fromRpm(
        float baseOutputRpm,
        float maxOutputRpm,
        float wellFedOutputMultiplier,
        int hurtBoostTicks,
        float hurtBoostMultiplier,
        boolean applyFatigue,
        int fatigueStartPercent,
        int fatigueEndPercent,
        float fatigueMinOutputMultiplier,
        Optional<String> commentZh,
        Optional<String> commentEn)
    {
        return new DraftWorkSettings(
            rpmToOutputSpeed(baseOutputRpm),
            rpmToOutputSpeed(maxOutputRpm),
            wellFedOutputMultiplier,
            hurtBoostTicks,
            hurtBoostMultiplier,
            applyFatigue,
            fatigueStartPercent,
            fatigueEndPercent,
            fatigueMinOutputMultiplier,
            commentZh,
            commentEn);
    }

    private static DataResult<DraftWorkSettings> validate(DraftWorkSettings settings)
    {
        // A positive RPM converts to a positive speed and back, so these two checks reject zero or
        // negative input.
        if (settings.baseOutputRpm() <= 0.0f)
        {
            return DataResult.error(() -> "base_output_rpm must be > 0");
        }
        if (settings.maxOutputRpm() <= 0.0f)
        {
            return DataResult.error(() -> "max_output_rpm must be > 0");
        }
        if (settings.maxOutputRpm() < settings.baseOutputRpm())
        {
            return DataResult.error(() -> "max_output_rpm must be >= base_output_rpm");
        }
        if (settings.wellFedOutputMultiplier() <= 0.0f)
        {
            return DataResult.error(() -> "well_fed_output_multiplier must be > 0");
        }
        if (settings.hurtBoostTicks() < 0)
        {
            return DataResult.error(() -> "hurt_boost_ticks must be >= 0");
        }
        if (settings.hurtBoostMultiplier() <= 0.0f)
        {
            return DataResult.error(() -> "hurt_boost_multiplier must be > 0");
        }
        if (settings.fatigueStartPercent() < 0 || settings.fatigueStartPercent() > 100)
        {
            return DataResult.error(() -> "fatigue_start_percent must be in [0, 100]");
        }
        if (settings.fatigueEndPercent() < 0 || settings.fatigueEndPercent() > 100)
        {
            return DataResult.error(() -> "fatigue_end_percent must be in [0, 100]");
        }
        // Equal start and end percentages are allowed.
        if (settings.fatigueEndPercent() < settings.fatigueStartPercent())
        {
            return DataResult.error(() -> "fatigue_end_percent must be >= fatigue_start_percent");
        }
        // Both bounds are inclusive, so 0 and 1 pass.
        if (settings.fatigueMinOutputMultiplier() < 0.0f || settings.fatigueMinOutputMultiplier() > 1.0f)
        {
            return DataResult.error(() -> "fatigue_min_output_multiplier must be in [0, 1]");
        }

        return DataResult.success(settings);
    }

    private static float rpmToOutputSpeed(float rpm)
    {
        // For example, 60 RPM gives 60 × 6.2831855 / 1200 ≈ 0.31416, which is one revolution every
        // 20 ticks.
        return rpm * FULL_ROTATION / TICKS_PER_MINUTE;
    }

    private static float outputSpeedToRpm(float outputSpeed)
    {
        // Inverse of rpmToOutputSpeed; 0.31416 per tick maps back to about 60 RPM.
        return outputSpeed / FULL_ROTATION * TICKS_PER_MINUTE;
    }
}
