// Stand-in for Minecraft's ChunkGenerator (a flat generator: heights are those of the blocks actually placed).
package net.minecraft;

import com.mojang.datafixers.util.Pair;

public class class_2794 {
    private final class_1937 world;
    private final class_1966 biomeSource;

    public class_2794(class_1937 world) { this.world = world; this.biomeSource = new class_1966(world); }

    public class_1966 method_12098() { return biomeSource; }

    public int method_18028(int x, int z, class_2902.class_2903 type, class_5539 heightView, class_7138 noiseConfig) {
        return world.method_8624(type, x, z);
    }

    public int method_16397(int x, int z, class_2902.class_2903 type, class_5539 heightView, class_7138 noiseConfig) {
        return world.method_8624(type, x, z) - 1;
    }

    public int method_16398() { return world.method_8615(); }

    /** The nearest placed start of one of these structures within radius chunks, as its chunk's start position. */
    public Pair<class_2338, class_6880<class_3195>> method_12103(class_3218 world, class_6885<class_3195> structures, class_2338 center,
                                                                 int radius, boolean skipReferencedStructures) {
        // Only starts already placed in the structure accessor are searched, and
        // skipReferencedStructures is ignored; Minecraft also finds structures in chunks not yet
        // generated, through the structures' placements.
        int cx = center.method_10263() >> 4, cz = center.method_10260() >> 4;
        Pair<class_2338, class_6880<class_3195>> best = null;
        double bestSq = Double.MAX_VALUE;
        for (class_3449 start : world.method_27056().starts()) {
            class_1923 cp = start.method_34000();
            if (Math.abs(cp.field_9181 - cx) > radius || Math.abs(cp.field_9180 - cz) > radius) continue;
            for (class_6880<class_3195> entry : structures) {
                if (entry.comp_349() != start.method_16656() || !start.method_16657()) continue;
                class_2338 at = new class_2338(cp.method_8326(), 0, cp.method_8328());
                double sq = at.method_40081(center.method_10263(), 0, center.method_10260());
                if (sq < bestSq) { bestSq = sq; best = Pair.of(at, entry); }
            }
        }
        return best;
    }
}
