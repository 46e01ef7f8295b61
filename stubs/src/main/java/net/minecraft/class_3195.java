// Stand-in for Minecraft's Structure (world generation).
package net.minecraft;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class class_3195 {
    protected final class_7302 field_38429;

    protected class_3195(class_7302 config) { this.field_38429 = config; }

    public static <S extends class_3195> RecordCodecBuilder<S, class_7302> method_42697(RecordCodecBuilder.Instance<S> instance) {
        return class_7302.field_38430.forGetter(s -> s.field_38429);
    }

    public static <S extends class_3195> Codec<S> method_42699(Function<class_7302, S> factory) {
        return RecordCodecBuilder.create(instance -> instance.group(method_42697(instance)).apply(instance, factory));
    }

    public class_6885<class_1959> method_41607() { return field_38429.comp_560(); }

    protected abstract Optional<class_7150> method_38676(class_7149 context);

    public abstract class_7151<?> method_41618();

    /** Where this structure would start in the context's chunk, when its biome allows it there. */
    public Optional<class_7150> method_38674(class_7149 context) { return method_38676(context); }

    /** Builds the start this structure makes in the context's chunk: no children when it makes none there. */
    public class_3449 createStart(class_7149 context) {
        // The position is not filtered by biome, as method_38674 returns method_38676's result
        // unchanged, where Minecraft drops positions the context's biome predicate rejects; and an
        // empty collector still gives a start here, where Minecraft returns the empty start.
        return method_38674(context).map(position -> new class_3449(this, context.comp_568(), 0, position.collect().pieces()))
                .orElse(class_3449.field_16713);
    }

    public record class_7149(class_5455 comp_561, class_2794 comp_562, class_1966 comp_563, class_7138 comp_564, class_5819 comp_566,
                             long comp_567, class_1923 comp_568, class_5539 comp_569, Predicate<class_6880<class_1959>> comp_570) {
    }

    public static class class_7150 {
        private final class_2338 position;
        private final java.util.function.Consumer<class_6626> generator;

        public class_7150(class_2338 position, java.util.function.Consumer<class_6626> generator) {
            this.position = position;
            this.generator = generator;
        }

        public class_2338 position() { return position; }

        public class_6626 collect() {
            class_6626 collector = new class_6626();
            generator.accept(collector);
            return collector;
        }
    }

    public record class_7302(class_6885<class_1959> comp_560, class_2893.class_2895 comp_688) {
        /** Read from the structure file's own fields, as the host reads them: "biomes" is a biome id, a list of ids or a #tag. */
        public static final MapCodec<class_7302> field_38430 = new MapCodec<>() {
            // Only "biomes" is read and the generation step is left null, while Minecraft's
            // structure codec requires "step" and also reads spawn overrides and terrain
            // adaptation.
            @Override public class_7302 decode(com.google.gson.JsonObject object) { return new class_7302(biomes(object.get("biomes")), null); }
        };

        private static class_6885<class_1959> biomes(com.google.gson.JsonElement json) {
            class_2378<class_1959> registry = class_5455.HOST.method_30530(class_7924.field_41236);
            if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
                class_6862<class_1959> tag = class_6862.method_40092(class_7924.field_41236, new class_2960(json.getAsString().substring(1)));
                return new class_6885<>() {
                    public boolean method_40241(class_6880<class_1959> entry) { return registry.tagValues(tag).contains(entry.comp_349()); }
                    public java.util.Iterator<class_6880<class_1959>> iterator() {
                        return registry.tagValues(tag).stream().<class_6880<class_1959>>map(b -> registry.method_40290(registry.method_29113(b).orElseThrow())).iterator();
                    }
                };
            }
            java.util.List<class_6880<class_1959>> entries = new java.util.ArrayList<>();
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            if (json.isJsonArray()) ids.addAll(json.getAsJsonArray()); else ids.add(json);
            for (com.google.gson.JsonElement id : ids)
                entries.add(registry.method_40290(class_5321.method_29179(class_7924.field_41236, new class_2960(id.getAsString()))));
            return new class_6885.class_6886<>(entries);
        }
    }
}
