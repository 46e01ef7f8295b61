// Stand-in for Fabric API's NetherBiomes (records the nether biomes and their noise points).
package net.fabricmc.fabric.api.biome.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6544;

public final class NetherBiomes {
    private static final Map<class_5321<class_1959>, class_6544.class_4762> BIOMES = new LinkedHashMap<>();

    private NetherBiomes() {}

    public static void addNetherBiome(class_5321<class_1959> biome, class_6544.class_4762 mixedNoisePoint) {
        BIOMES.put(biome, mixedNoisePoint);
    }

    /**
     * Only added biomes count; Fabric API's version also counts the vanilla nether biomes.
     */
    public static boolean canGenerateInNether(class_5321<class_1959> biome) {
        return BIOMES.containsKey(biome);
    }

    public static Map<class_5321<class_1959>, class_6544.class_4762> biomes() {
        return Collections.unmodifiableMap(BIOMES);
    }
}
