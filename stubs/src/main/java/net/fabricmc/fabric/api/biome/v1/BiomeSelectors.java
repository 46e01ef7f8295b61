// Stand-in for Fabric API's BiomeSelectors.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6862;

public final class BiomeSelectors {
    private BiomeSelectors() {}

    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return context -> context.canGenerateIn(class_1937.field_25179);
    }

    public static Predicate<BiomeSelectionContext> foundInTheNether() {
        return context -> context.canGenerateIn(class_1937.field_25180);
    }

    public static Predicate<BiomeSelectionContext> tag(class_6862<class_1959> tag) {
        return context -> context.hasTag(tag);
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(class_5321<class_1959>... keys) {
        Set<class_5321<class_1959>> set = Set.copyOf(List.of(keys));
        return context -> set.contains(context.getBiomeKey());
    }
}
