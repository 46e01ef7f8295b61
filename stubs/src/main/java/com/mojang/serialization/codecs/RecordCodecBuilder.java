// Stand-in for DataFixerUpper's RecordCodecBuilder (nothing is encoded; a record is decoded from its fields).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    private F decode(com.google.gson.JsonObject object) { return codec.decode(object); }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override public O decode(com.google.gson.JsonObject object) { return record.decode(object); }
        };
    }

    /**
     * Only one or two fields can be grouped; DataFixerUpper's Instance has group overloads for up
     * to sixteen.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new P1<>(t1); }
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new P2<>(t1, t2); }
    }

    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> t1;
        P1(RecordCodecBuilder<O, T1> t1) { this.t1 = t1; }
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return new RecordCodecBuilder<>(o -> o, new MapCodec<O>() {
                @Override public O decode(com.google.gson.JsonObject object) { return function.apply(t1.decode(object)); }
            });
        }
    }

    public static final class P2<O, T1, T2> {
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;
        P2(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { this.t1 = t1; this.t2 = t2; }
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return new RecordCodecBuilder<>(o -> o, new MapCodec<O>() {
                @Override public O decode(com.google.gson.JsonObject object) { return function.apply(t1.decode(object), t2.decode(object)); }
            });
        }
    }
}
