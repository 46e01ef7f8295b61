// Stand-in for DataFixerUpper's MapCodec (declared only; nothing is encoded).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public Codec<A> codec() { return new Codec<>() {}; }
}
