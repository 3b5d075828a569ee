// Stand-in for DataFixerUpper's RecordCodecBuilder: decodes 8- or 11-field records from JSON.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        // The resulting codec takes only JSON objects, whereas DataFixerUpper record codecs work
        // over any DynamicOps.
        return builder.apply(new Instance<>()).field.codec();
    }

    private static <O> RecordCodecBuilder<O, O> build(RecordCodecBuilder<?, ?>[] fs, Function<Object[], O> f) {
        return new RecordCodecBuilder<>(o -> {
            Object[] v = new Object[fs.length];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < fs.length; i++) {
                int j = i;
                fs[i].field.decode(o).resultOrPartial(errors::add).ifPresent(x -> v[j] = x);
            }
            return errors.isEmpty() ? DataResult.success(f.apply(v)) : DataResult.error(() -> String.join("; ", errors));
        });
    }

    public static final class Instance<O> {
        /**
         * Only 8-field and 11-field groups exist here, whereas DataFixerUpper offers group for 1
         * to 16 fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8) {
            return new P8<>(new RecordCodecBuilder<?, ?>[] {t1, t2, t3, t4, t5, t6, t7, t8});
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
            return new P11<>(new RecordCodecBuilder<?, ?>[] {t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11});
        }
    }

    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> {
        private final RecordCodecBuilder<?, ?>[] fs;

        private P8(RecordCodecBuilder<?, ?>[] fs) {
            this.fs = fs;
        }

        /**
         * The instance argument is ignored here, whereas DataFixerUpper applies the function
         * through it.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> f) {
            return build(fs, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                    (T7) v[6], (T8) v[7]));
        }
    }

    public static final class P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> {
        private final RecordCodecBuilder<?, ?>[] fs;

        private P11(RecordCodecBuilder<?, ?>[] fs) {
            this.fs = fs;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance,
                Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> f) {
            return build(fs, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                    (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10]));
        }
    }

    @FunctionalInterface
    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }

    @FunctionalInterface
    public interface Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11);
    }
}
