// Stand-in for Minecraft's Chunk.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2791 {
    private final class_1937 world;
    private final class_1923 pos;
    /** Biomes of painted 4x4x4 cells, by packed cell position; other cells have the world's default. */
    private final Map<Long, class_6880<class_1959>> biomes = new HashMap<>();
    private final Map<class_3195, class_3449> structureStarts = new LinkedHashMap<>();
    private boolean needsSaving;

    public class_2791(class_1937 world, class_1923 pos) { this.world = world; this.pos = pos; }

    /**
     * Reads through to the world for any position, inside this chunk or not; the game's chunk
     * reads its own sections.
     */
    public class_2680 method_8320(class_2338 p) { return world.method_8320(p); }
    public class_2586 method_8321(class_2338 p) { return world.method_8321(p); }

    public class_6880<class_1959> method_16359(int biomeX, int biomeY, int biomeZ) {
        class_6880<class_1959> b = biomes.get(class_2338.method_10064(biomeX, biomeY, biomeZ));
        return b != null ? b : world.defaultBiome();
    }

    /** Paints one biome cell (cell coordinates are block coordinates divided by four). */
    public void setBiome(int biomeX, int biomeY, int biomeZ, class_6880<class_1959> biome) {
        biomes.put(class_2338.method_10064(biomeX, biomeY, biomeZ), biome);
        needsSaving = true;
    }

    public void method_38257(class_6780 supplier, class_6544.class_6552 sampler) {
        int bx = pos.field_9181 << 2, bz = pos.field_9180 << 2;
        for (int y = world.method_31607() >> 2; y < world.method_31600() >> 2; y++)
            for (int x = bx; x < bx + 4; x++)
                for (int z = bz; z < bz + 4; z++) biomes.put(class_2338.method_10064(x, y, z), supplier.method_38274(x, y, z, sampler));
    }

    public void method_12008(boolean needsSaving) { this.needsSaving = needsSaving; }

    public Map<class_3195, class_3449> method_12179() { return Collections.unmodifiableMap(structureStarts); }
    public class_3449 method_12181(class_3195 structure) { return structureStarts.get(structure); }
    public void method_12184(class_3195 structure, class_3449 start) { structureStarts.put(structure, start); needsSaving = true; }
}
