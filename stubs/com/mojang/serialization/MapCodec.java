// Stand-in for DataFixerUpper's MapCodec: decodes a value out of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

public interface MapCodec<A> {
    DataResult<A> decode(JsonObject object);

    /**
     * The getter is dropped because the stub only decodes, whereas DataFixerUpper keeps it for
     * encoding.
     */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return o -> DataResult.success(value.get());
    }

    default Codec<A> codec() {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return input instanceof JsonObject o ? decode(o) : DataResult.error(() -> "Not a JSON object: " + input);
            }
        };
    }
}
