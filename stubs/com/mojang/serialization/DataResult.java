// Stand-in for DataFixerUpper's DataResult: a value or a lazy error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> msg;

    private DataResult(R value, Supplier<String> msg) {
        this.value = value;
        this.msg = msg;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Errors here never carry a partial value, whereas a DataFixerUpper error can hold one for
     * resultOrPartial to return.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return msg == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (msg != null) {
            onError.accept(msg.get());
        }
        return result();
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) {
        return msg == null ? success(f.apply(value)) : error(msg);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> f) {
        return msg == null ? f.apply(value) : error(msg);
    }
}
