// Stand-in for DataFixerUpper's Codec: JSON decoding only.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(e -> e instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + e));
    Codec<Boolean> BOOL = of(e -> e instanceof JsonPrimitive p && p.isBoolean()
            ? DataResult.success(p.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + e));
    Codec<Float> FLOAT = of(e -> e instanceof JsonPrimitive p && p.isNumber()
            ? DataResult.success(p.getAsFloat()) : DataResult.error(() -> "Not a number: " + e));
    Codec<Integer> INT = of(e -> {
        try {
            if (e instanceof JsonPrimitive p && p.isNumber()) {
                return DataResult.success(p.getAsBigDecimal().intValueExact());
            }
        } catch (ArithmeticException ignored) {
        }
        return DataResult.error(() -> "Not an int: " + e);
    });

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    private static <A> Codec<A> of(Function<JsonElement, DataResult<A>> f) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                // Ignores ops and casts the input to a Gson JsonElement, whereas DataFixerUpper
                // codecs parse through any DynamicOps.
                return f.apply((JsonElement) input);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return o -> o.has(name) ? parse(JsonOps.INSTANCE, o.get(name)) : DataResult.error(() -> "No key " + name);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return o -> {
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? DataResult.success(Optional.empty())
                    : parse(JsonOps.INSTANCE, e).map(Optional::of);
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return o -> field.decode(o).map(v -> v.orElse(defaultValue));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        // The from function is dropped because nothing is encoded here, whereas DataFixerUpper
        // uses it to encode.
        return of(e -> parse(JsonOps.INSTANCE, e).flatMap(a -> to.apply(a).map(s -> s)));
    }
}
