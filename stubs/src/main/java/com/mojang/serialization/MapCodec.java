// Stand-in for DataFixerUpper's MapCodec (nothing is encoded; read from a JSON object's fields).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    /**
     * DataFixerUpper's decode returns a DataResult rather than throwing like this.
     */
    public A decode(com.google.gson.JsonObject object) { throw new UnsupportedOperationException("this codec reads no data"); }
    public Codec<A> codec() {
        return new Codec<>() {
            @Override public A decode(com.google.gson.JsonElement json) { return MapCodec.this.decode(json.getAsJsonObject()); }
        };
    }
}
