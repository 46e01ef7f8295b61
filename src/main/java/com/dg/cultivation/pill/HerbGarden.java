package com.dg.cultivation.pill;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_6908;

/** Per-world planting times of herbs, keyed by packed block position. Herbs
 *  without an entry get one the first time they are checked. */
public class HerbGarden extends class_18 {
    /**
     * Save key for this data; renaming it loses every stored planting time.
     */
    private static final String KEY = "dgcultivation_herbs";

    /** Ticks an herb takes to mature in its home, per grade (24000 ticks is one
     *  Minecraft day). */
    public static final long[] GROW_TICKS = {24000, 48000, 72000, 108000, 180000};

    /** Human-readable home of each grade, for tooltips and planting messages. */
    public static final String[] HOMES = {"the Overworld's lands",
            "forests, taiga and jungles", "snowy lands", "the Draconic Ruins (the Nether)",
            "mountain peaks, meadows, cherry groves or the End highlands"};

    /**
     * The sets are looked up by biome key. One key sits in both SNOWY and PEAKS, so grades 2 and 4
     * can share a biome.
     */
    private static final Set<class_5321<class_1959>>
            SNOWY = Set.of(class_1972.field_35117,
            class_1972.field_9454, class_1972.field_9453,
            class_1972.field_34471, class_1972.field_34472,
            class_1972.field_35115, class_1972.field_9478);

    private static final Set<class_5321<class_1959>>
            PEAKS = Set.of(class_1972.field_34474,
            class_1972.field_35115, class_1972.field_34475,
            class_1972.field_34470, class_1972.field_42720,
            class_1972.field_9442);

    /** Whether this grade may grow at this position. */
    public static boolean isHome(class_4538 world, class_2338 pos, int grade) {
        class_6880<class_1959> biome = world.method_23753(pos);
        // A view that is not a full world is neither Nether nor Overworld, so grades 0 and 3 never
        // count as home there.
        boolean nether = world instanceof class_1937 w && w.method_27983() == class_1937.field_25180;
        boolean overworld = world instanceof class_1937 w2 && w2.method_27983() == class_1937.field_25179;
        return switch (grade) {
            case 0 -> overworld;
            case 1 -> biome.method_40220(class_6908.field_36517)
                    || biome.method_40220(class_6908.field_36515)
                    || biome.method_40220(class_6908.field_36516);
            case 2 -> SNOWY.stream().anyMatch(biome::method_40225);
            case 3 -> nether;
            // Grade 4, and any grade outside 0-3, uses the peaks set.
            default -> PEAKS.stream().anyMatch(biome::method_40225);
        };
    }

    private final Map<Long, Long> planted = new HashMap<>(); // packed pos -> world time

    public static HerbGarden get(class_3218 world) {
        // Loads the saved data for this world, or creates an empty garden on first use.
        return world.method_17983().method_17924(
                new class_18.class_8645<>(HerbGarden::new, HerbGarden::fromNbt, null), KEY);
    }

    private static HerbGarden fromNbt(class_2487 nbt) {
        HerbGarden g = new HerbGarden();
        long[] pos = nbt.method_10565("Pos");
        long[] at = nbt.method_10565("At");
        // When the arrays differ in length, the unpaired tail is ignored.
        for (int i = 0; i < Math.min(pos.length, at.length); i++) g.planted.put(pos[i], at[i]);
        return g;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        long[] pos = new long[planted.size()];
        long[] at = new long[planted.size()];
        int i = 0;
        // Both arrays are filled in the same pass, so index i pairs a position with its time.
        for (var e : planted.entrySet()) {
            pos[i] = e.getKey();
            at[i++] = e.getValue();
        }
        nbt.method_10564("Pos", pos);
        nbt.method_10564("At", at);
        return nbt;
    }

    /** Planting time of the herb at this position (now, for untracked old herbs). */
    public long plantedAt(class_2338 pos, long now) {
        Long at = planted.get(pos.method_10063());
        if (at != null) return at;
        // An untracked herb starts its timer now, and the entry is marked for saving.
        planted.put(pos.method_10063(), now);
        method_80();
        return now; // untracked: starts growing from this moment, not instant
    }

    public void plant(class_2338 pos, long now) {
        planted.put(pos.method_10063(), now);
        method_80();
    }

    /** Fast-forward a plant's timer by this much growth time. */
    public void hasten(class_2338 pos, long ticks, long now) {
        // Moves the planting time earlier. Example: planted at 1000 and hastened by 500 gives 500.
        // An untracked herb is first stamped with now.
        planted.put(pos.method_10063(), plantedAt(pos, now) - ticks);
        method_80();
    }

    public void forget(class_2338 pos) {
        // The data is marked for saving only when an entry was actually removed.
        if (planted.remove(pos.method_10063()) != null) method_80();
    }
}
