// Stand-in for Minecraft's BiomeTags.
package net.minecraft;

import java.util.List;

public class class_6908 {
    public static final class_6862<class_1959> field_36509 = of("is_ocean");
    public static final class_6862<class_1959> field_36511 = of("is_river");
    public static final class_6862<class_1959> field_36512 = of("is_mountain");
    public static final class_6862<class_1959> field_36513 = of("is_badlands");
    public static final class_6862<class_1959> field_36514 = of("is_hill");
    public static final class_6862<class_1959> field_36515 = of("is_taiga");
    public static final class_6862<class_1959> field_36516 = of("is_jungle");
    public static final class_6862<class_1959> field_36517 = of("is_forest");
    public static final class_6862<class_1959> field_37392 = of("is_savanna");

    private static class_6862<class_1959> of(String id) { return class_6862.method_40092(class_7924.field_41236, new class_2960("minecraft", id)); }

    /** Fills the vanilla members of these tags (among the biomes the host knows) into a biome registry. */
    static void fill(class_2378<class_1959> biomes) {
        // Nothing is bound to is_ocean, is_river, is_badlands, is_hill or is_jungle, which
        // Minecraft's data fills.
        bind(biomes, field_36512, class_1972.field_34470, class_1972.field_42720, class_1972.field_34471, class_1972.field_34472,
                class_1972.field_34474, class_1972.field_34475, class_1972.field_35115);
        bind(biomes, field_36515, class_1972.field_9454);
        bind(biomes, field_36517, class_1972.field_9409, class_1972.field_9414, class_1972.field_9412, class_1972.field_35112,
                class_1972.field_34471);
        bind(biomes, field_37392, class_1972.field_9449);
        for (class_5321<class_1959> k : class_1972.TEMPERATURES.keySet()) // #minecraft:is_overworld: every biome but the Nether's and the End's
            if (k != class_1972.field_9461 && k != class_1972.field_23859 && k != class_1972.field_9442 && k != class_1972.field_9411)
                biomes.tagValues(of("is_overworld")).add(biomes.method_29107(k));
    }

    @SafeVarargs
    private static void bind(class_2378<class_1959> biomes, class_6862<class_1959> tag, class_5321<class_1959>... keys) {
        for (class_5321<class_1959> k : List.of(keys)) biomes.tagValues(tag).add(biomes.method_29107(k));
    }
}
