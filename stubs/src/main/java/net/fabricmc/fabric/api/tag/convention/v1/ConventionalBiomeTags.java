// Stand-in for Fabric API's ConventionalBiomeTags (biome tag keys under the "c" namespace, bound to the host's vanilla biomes).
package net.fabricmc.fabric.api.tag.convention.v1;

import java.util.List;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class ConventionalBiomeTags {
    private ConventionalBiomeTags() {}

    public static final class_6862<class_1959> PLAINS = register("plains");
    public static final class_6862<class_1959> DESERT = register("desert");
    public static final class_6862<class_1959> SWAMP = register("swamp");
    public static final class_6862<class_1959> SNOWY = register("snowy");
    public static final class_6862<class_1959> ICY = register("icy");

    static {
        // Members are bound in code from the host registry here, where Fabric API fills these tags
        // from its data-pack tag files; keys missing from the registry are skipped.
        class_2378<class_1959> biomes = class_5455.HOST.method_30530(class_7924.field_41236);
        bind(biomes, PLAINS, class_1972.field_9451, class_1972.field_9455);
        bind(biomes, SNOWY, class_1972.field_35117, class_1972.field_9453, class_1972.field_9454, class_1972.field_9478,
                class_1972.field_34471, class_1972.field_34472, class_1972.field_34475, class_1972.field_34474);
        bind(biomes, ICY, class_1972.field_9453, class_1972.field_34474);
    }

    private static class_6862<class_1959> register(String path) {
        return class_6862.method_40092(class_7924.field_41236, new class_2960("c", path));
    }

    @SafeVarargs
    private static void bind(class_2378<class_1959> biomes, class_6862<class_1959> tag, class_5321<class_1959>... keys) {
        for (class_5321<class_1959> key : List.of(keys)) {
            class_1959 biome = biomes.method_29107(key);
            if (biome != null) biomes.tagValues(tag).add(biome);
        }
    }
}
