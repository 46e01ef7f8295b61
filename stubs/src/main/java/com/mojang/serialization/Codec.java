// Stand-in for DataFixerUpper's Codec (nothing is encoded; a data file's JSON is decoded, as the host reads data packs).
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override public String decode(com.google.gson.JsonElement json) { return json.getAsString(); }
    };

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override public A decode(com.google.gson.JsonElement json) { return value.get(); }
        };
    }

    /** The value this JSON element stands for. */
    default A decode(com.google.gson.JsonElement json) { throw new UnsupportedOperationException("this codec reads no data"); }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public A decode(com.google.gson.JsonObject object) { return self.decode(object.get(name)); }
        };
    }
}
