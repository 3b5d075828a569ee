/*
 * Selects how a draft animal's output is computed and maps each constant to the lowercase name
 * used in JSON data. The codec matches the string exactly and case-sensitively against those
 * names, so "Speed_Scaled" or any other unknown name yields a codec error naming the bad value.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum DraftAnimalOutputMode
{
    SPEED_SCALED("speed_scaled"),
    FIXED_OUTPUT("fixed_output");

    static final Codec<DraftAnimalOutputMode> CODEC =
        Codec.STRING.comapFlatMap(DraftAnimalOutputMode::parse, DraftAnimalOutputMode::serializedName);

    private final String serializedName;

    DraftAnimalOutputMode(String serializedName)
    {
        this.serializedName = serializedName;
    }

    String serializedName()
    {
        return serializedName;
    }

    private static DataResult<DraftAnimalOutputMode> parse(String name)
    {
        for (DraftAnimalOutputMode value : values())
        {
            if (value.serializedName.equals(name))
            {
                return DataResult.success(value);
            }
        }

        return DataResult.error(() -> "Unknown output_mode: " + name);
    }
}
