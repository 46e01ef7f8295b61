// Stand-in for Fabric API's BiomeModifications (records feature and spawn additions; no world generation runs them).
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public final class BiomeModifications {
    private static final List<FeatureAddition> FEATURES = new ArrayList<>();
    private static final List<SpawnAddition> SPAWNS = new ArrayList<>();

    private BiomeModifications() {}

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> placedFeatureKey) {
        FEATURES.add(new FeatureAddition(selector, step, placedFeatureKey));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup, class_1299<?> entityType,
                                int weight, int minGroupSize, int maxGroupSize) {
        if (minGroupSize > maxGroupSize) throw new IllegalArgumentException("minGroupSize > maxGroupSize");
        // Nothing refuses an entity type whose spawn group is MISC; Fabric API's addSpawn rejects
        // those with an IllegalArgumentException.
        SPAWNS.add(new SpawnAddition(selector, spawnGroup, entityType, weight, minGroupSize, maxGroupSize));
    }

    public static List<FeatureAddition> features() {
        return Collections.unmodifiableList(FEATURES);
    }

    public static List<SpawnAddition> spawns() {
        return Collections.unmodifiableList(SPAWNS);
    }

    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step, class_5321<class_6796> placedFeatureKey) {}

    public record SpawnAddition(Predicate<BiomeSelectionContext> selector, class_1311 spawnGroup, class_1299<?> entityType,
                                int weight, int minGroupSize, int maxGroupSize) {}
}
