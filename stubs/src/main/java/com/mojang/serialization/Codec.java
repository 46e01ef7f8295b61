// Stand-in for DataFixerUpper's Codec (declared only; nothing is encoded).
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {};

    static <A> Codec<A> unit(Supplier<A> value) { return new Codec<>() {}; }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>() {}; }
}
