package com.dg.cultivation.city;

import com.dg.cultivation.Cultivation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_5819;
import net.minecraft.class_6808;
import net.minecraft.class_7138;
import net.minecraft.class_7924;

/**
 * Lays the open world around Glory City so the city sits on a plain: ground next
 * to the city is brought to base level and eases back to its natural height at
 * the rim of the skirt, everything above the new surface is cleared, a few trees
 * are planted, and the biome around the city is repainted plains.
 */
public final class CitySkirt {

    /** Width of the skirt, in blocks from the city's structures. */
    public static final int WIDTH = 40;

    /** Columns processed per server tick when working in the background. */
    private static final int COLUMNS_PER_TICK = 400;

    /** How far below the new surface gaps are filled, and how deep the ground survey looks. */
    private static final int FILL_DEPTH = 40;
    /**
     * Passed with every block write in this class.
     */
    private static final int FLAGS = 18;

    /** Solid footprint rectangles (dx1, dz1, dx2, dz2) for distance-to-build tests. */
    private static final int[][] CORE = {
            {-58, -58, 58, 58},
            {4, 58, 25, 79},
            {-60, -116, 60, -55},
    };

    /**
     * Skirt bounds relative to the city centre: each CORE rectangle grown by WIDTH, so 60+40=100
     * on x, -116-40=-156 and 79+40=119 on z. Every column within WIDTH of a structure lies inside
     * them.
     */
    private static final int MIN_X = -100;
    private static final int MAX_X = 100;
    private static final int MIN_Z = -156;
    private static final int MAX_Z = 119;

    /**
     * Only one skirt job runs at a time; start replaces any job still running.
     */
    private static CitySkirt active;

    private final class_3218 world;
    private final int cx, base, cz;
    /**
     * Column index, row-major with x varying fastest; 0 also means the ground survey has not run
     * yet.
     */
    private int cursor;
    private int[] ground;

    private CitySkirt(class_3218 world, CityState state) {
        this.world = world;
        this.cx = state.centerX;
        this.base = state.baseY;
        this.cz = state.centerZ;
    }

    /**
     * Picks where the city should be built: scans a grid around the vanilla
     * world spawn for the spot with the best score (flat, dry, not too high,
     * favourable biomes). Searching outward in rings, it stops early once a
     * good site is found. No blocks are written.
     */
    public static class_2338 pickSite(class_3218 world, class_2338 spawn) {
        var gen = world.method_14178().method_12129();
        var noise = world.method_14178().method_41248();
        int sea = world.method_8615();

        class_2338 best = spawn;
        double bestScore = Double.MAX_VALUE;
        long t = System.currentTimeMillis();

        // Rings 0..5 at 96-block spacing reach 480 blocks out on each axis, 121 candidates at
        // most. Ring 0 is the spawn itself and always replaces the initial best because bestScore
        // starts at MAX_VALUE.
        for (int ring = 0; ring <= 5; ring++) {
            for (int gx = -ring; gx <= ring; gx++) {
                for (int gz = -ring; gz <= ring; gz++) {
                    if (Math.max(Math.abs(gx), Math.abs(gz)) != ring) continue; // ring shell only
                    int x = spawn.method_10263() + gx * 96;
                    int z = spawn.method_10260() + gz * 96;
                    // A candidate on ring 5 must score 25 lower than the spawn to win.
                    double s = score(world, gen, noise, sea, x, z) + ring * 5; // slight centre bias
                    if (s < bestScore) {
                        bestScore = s;
                        // Only x and z move; the spawn's y is kept.
                        best = new class_2338(x, spawn.method_10264(), z);
                    }
                }
            }
            // Checked after a whole ring, so a better site later in the same ring still wins.
            if (bestScore <= 12.0) break; // good enough, keep the city close to vanilla spawn
        }
        Cultivation.LOGGER.info("Glory City site: {} (score {}, spawn was {}, searched in {} ms)",
                best, (int) bestScore, spawn, System.currentTimeMillis() - t);
        return best;
    }

    /**
     * Lower is better. Penalises relief, water and altitude well above sea level,
     * and rewards a set of open biomes, measured on a coarse grid across the
     * would-be footprint.
     */
    private static double score(class_3218 world,
                                class_2794 gen,
                                class_7138 noise,
                                int sea, int x, int z) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE, n = 0;
        int wet = 0, open = 0;
        double sum = 0;
        // 5 x-offsets times 6 z-offsets (-112..48; 76 itself is never reached) give 30 samples, so
        // n is never zero.
        for (int dx = -64; dx <= 64; dx += 32) {
            for (int dz = -112; dz <= 76; dz += 32) {
                int y = gen.method_16397(x + dx, z + dz, class_2902.class_2903.field_13195, world, noise);
                min = Math.min(min, y); max = Math.max(max, y); sum += y; n++;
                if (y < sea) wet++;
                var biome = gen.method_12098().method_38109(
                        (x + dx) >> 2, y >> 2, (z + dz) >> 2, noise.method_42371());
                if (biome.method_40225(class_1972.field_9451)
                        || biome.method_40225(class_1972.field_9455)
                        || biome.method_40225(class_1972.field_34470)
                        || biome.method_40225(class_1972.field_9449)
                        || biome.method_40225(class_1972.field_9409)
                        || biome.method_40225(class_1972.field_9412)) open++;
            }
        }
        double mean = sum / n;
        // Example: relief 10, 3 of 30 samples wet (+12), mean 30 above sea (+12), all samples open
        // (-20) gives 14, just over the early-stop mark.
        return (max - min)                       // relief
                + 120.0 * wet / n                // water in the footprint
                + Math.max(0, mean - (sea + 24)) * 2.0   // altitude above comfortable
                - 20.0 * open / n;               // favourable biome bonus
    }

    /** Starts laying the surroundings. Blocks until done when now is true. */
    public static void start(class_3218 world, CityState state, boolean now) {
        active = new CitySkirt(world, state);
        Cultivation.LOGGER.info("Laying the plains around Glory City");
        if (now) {
            long t = System.currentTimeMillis();
            while (active != null) active.step();
            Cultivation.LOGGER.info("Plains laid in {} ms", System.currentTimeMillis() - t);
        }
    }

    /** True while the skirt is still being worked on. */
    public static boolean isWorking() {
        return active != null;
    }

    public static void tick(class_3218 overworld) {
        // Ticks from any other world are ignored.
        if (active == null || active.world != overworld) return;
        active.step();
    }

    static boolean cornerTower(int dx, int dz) {
        // True in an 11x11 square at each corner, |dx| and |dz| both in 50..60; (55, 52) is in,
        // (62, 50) is out.
        int half = 56;
        return Math.abs(dx) >= half - 6 && Math.abs(dz) >= half - 6
                && Math.max(Math.abs(dx), Math.abs(dz)) <= half + 4;
    }

    /** Distance in blocks from relative column (dx, dz) to the nearest solid structure. */
    static int distance(int dx, int dz) {
        int best = Integer.MAX_VALUE;
        for (int[] r : CORE) {
            // The gap is zero inside a rectangle's span, so distance 0 means inside some
            // rectangle. For (70, 70) the first rectangle leaves 12 and 12, so sqrt(288) rounds to
            // 17.
            int ddx = Math.max(0, Math.max(r[0] - dx, dx - r[2]));
            int ddz = Math.max(0, Math.max(r[1] - dz, dz - r[3]));
            best = Math.min(best, (int) Math.round(Math.sqrt(ddx * ddx + ddz * ddz)));
        }
        return best;
    }

    private void step() {
        // The first call also runs the whole survey before working its share of columns.
        if (cursor == 0) {
            // generate the whole skirt area first so the heightmaps are valid
            for (int ccx = (cx + MIN_X - 32) >> 4; ccx <= (cx + MAX_X + 32) >> 4; ccx++)
                for (int ccz = (cz + MIN_Z - 32) >> 4; ccz <= (cz + MAX_Z + 32) >> 4; ccz++)
                    world.method_8497(ccx, ccz);
            ground = surveyGround();
        }

        int columns = (MAX_X - MIN_X + 1) * (MAX_Z - MIN_Z + 1);
        int end = Math.min(cursor + COLUMNS_PER_TICK, columns);
        class_2338.class_2339 p = new class_2338.class_2339();
        class_5819 rand = world.method_8409();
        int sea = world.method_8615();
        int w = MAX_X - MIN_X + 1;
        while (cursor < end) {
            int dx = MIN_X + cursor % w;
            int dz = MIN_Z + cursor / w;
            cursor++;
            int d = distance(dx, dz);
            // Columns of structures and columns beyond WIDTH are counted but never touched.
            if (d == 0 || d > WIDTH) continue; // city structure, or untouched

            int x = cx + dx, z = cz + dz;
            int natural = ground[dx - MIN_X + (dz - MIN_Z) * w];
            // base level next to the city, glide back to the natural shape at the rim
            double f = d / (double) WIDTH;
            // Smoothstep: f=0.25 gives 0.15625. With base 70, natural 90 and d=10 the target is
            // round(73.125) = 73. At d=40 the target is the natural height, and close to the city
            // it is base.
            double ease = f * f * (3 - 2 * f);
            int target = (int) Math.round(base + (natural - base) * ease);

            int top = world.method_8624(class_2902.class_2903.field_13202, x, z);
            boolean tower = cornerTower(dx, dz);
            // Tower columns keep everything up to at least base+28.
            int clear = tower ? Math.max(target, base + 28) + 1  // towers stand on
                    : target + 1;                                 // their terraces
            for (int y = clear; y <= top; y++) { // clear everything above the new surface but fluids
                p.method_10103(x, y, z);
                class_2680 s = world.method_8320(p);
                // Air and any block holding a fluid are left in place.
                if (!s.method_26215() && s.method_26227().method_15769())
                    world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
            }
            // Stops at the first block that is solid, not replaceable, holds no fluid and is in
            // neither tag, and never goes more than FILL_DEPTH down. The top 3 layers get one
            // block, deeper layers another.
            for (int k = 1; k <= FILL_DEPTH; k++) { // fill hollows, fluids and wood below the surface down to solid ground
                p.method_10103(x, target - k, z);
                class_2680 s = world.method_8320(p);
                if (!s.method_26215() && !s.method_45474() && s.method_26227().method_15769()
                        && !s.method_26164(class_3481.field_15503) && !s.method_26164(class_3481.field_15475)) break;
                world.method_8652(p, (k <= 3 ? class_2246.field_10566 : class_2246.field_10340).method_9564(), FLAGS);
            }
            if (!tower) { // towers stand on their own terraces; leave their rims alone
                // surface block + occasional plant on dry ground
                boolean dry = target >= sea - 1;
                world.method_8652(p.method_10103(x, target, z),
                        (dry ? class_2246.field_10219 : class_2246.field_10566).method_9564(), FLAGS);
                if (dry && world.method_8320(p.method_10103(x, target + 1, z)).method_26215()) {
                    // Chances: 22%, 1.5%, 1.5%, 0.5% and 0.5% for the five plants, and about 74%
                    // for none.
                    float r = rand.method_43057();
                    class_2248 plant = r < 0.22f ? class_2246.field_10479
                            : r < 0.235f ? class_2246.field_10182
                            : r < 0.25f ? class_2246.field_10449
                            : r < 0.255f ? class_2246.field_10554
                            : r < 0.26f ? class_2246.field_9995
                            : null;
                    if (plant != null) world.method_8652(p, plant.method_9564(), FLAGS);
                }
            }
        }

        // Trees and biomes come only after every column is laid. active is cleared last, so
        // isWorking stays true until then.
        if (cursor >= columns) {
            plantTrees();
            paintPlains();
            active = null;
        }
    }

    /** Per-column natural ground height (first real surface below anything floating). */
    private int[] surveyGround() {
        int w = MAX_X - MIN_X + 1, h = MAX_Z - MIN_Z + 1;
        int[] raw = new int[w * h];
        int[] out = new int[w * h];
        class_2338.class_2339 p = new class_2338.class_2339();
        for (int i = 0; i < raw.length; i++) {
            int x = cx + MIN_X + i % w, z = cz + MIN_Z + i / w;
            // Height minus one is the top block of the column.
            int y = world.method_8624(class_2902.class_2903.field_13200, x, z) - 1;
            // The walk stops at base - FILL_DEPTH even if nothing but tagged or replaceable blocks
            // was found.
            while (y > base - FILL_DEPTH) { // skip down through any wood or replaceable blocks before the soil
                class_2680 s = world.method_8320(p.method_10103(x, y, z));
                if (s.method_26164(class_3481.field_15475) || s.method_26164(class_3481.field_15503)
                        || s.method_45474()) y--;
                else break;
            }
            raw[i] = y;
        }
        // 5x5 median smoothing
        int[] window = new int[25];
        // At the edges the window shrinks, e.g. 9 values in a corner, with index 4 taken as the
        // median. One-column spikes and pits are removed.
        for (int i = 0; i < raw.length; i++) {
            int gx = i % w, gz = i / w, n = 0;
            for (int ox = -2; ox <= 2; ox++)
                for (int oz = -2; oz <= 2; oz++) {
                    int nx = gx + ox, nz = gz + oz;
                    if (nx >= 0 && nx < w && nz >= 0 && nz < h)
                        window[n++] = raw[nx + nz * w];
                }
            Arrays.sort(window, 0, n);
            out[i] = window[n / 2];
        }
        return out;
    }

    /** Scatters a few trees out in the wilds around the city. */
    private void plantTrees() {
        var features = world.method_30349().method_30530(class_7924.field_41239);
        // The first kind is listed twice, so it is picked half the time.
        var kinds = List.of(class_6808.field_35905, class_6808.field_35905,
                class_6808.field_35907, class_6808.field_35912);
        class_5819 rand = world.method_8409();
        var gen = world.method_14178().method_12129();
        // 30 grove attempts; sites outside distance 18..38 are skipped, so fewer groves usually
        // appear.
        int planted = 0, groves = 30;
        for (int grove = 0; grove < groves; grove++) {
            int gx = MIN_X + rand.method_43048(MAX_X - MIN_X + 1);
            int gz = MIN_Z + rand.method_43048(MAX_Z - MIN_Z + 1);
            int d = distance(gx, gz);
            if (d < 18 || d > WIDTH - 2) continue;
            // Groves 0, 3, 6… hold a single tree, the others 3 to 6.
            int count = grove % 3 == 0 ? 1 : 3 + rand.method_43048(4);
            int groveTrees = count;
            for (int t = 0; t < groveTrees; t++) {
                // The first tree stands at the grove centre, the others within ±6 blocks of it.
                int dx = gx + (t == 0 ? 0 : rand.method_43048(13) - 6);
                int dz = gz + (t == 0 ? 0 : rand.method_43048(13) - 6);
                if (distance(dx, dz) < 14 || distance(dx, dz) > WIDTH) continue;
                int x = cx + dx, z = cz + dz;
                class_2338 p = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
                // Trees go only on the block that dry skirt columns are topped with.
                if (!world.method_8320(p.method_10074()).method_27852(class_2246.field_10219)) continue;
                if (!world.method_8320(p).method_26215()) world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
                var key = kinds.get(rand.method_43048(kinds.size()));
                var feature = features.method_40264(key);
                // Only placements that succeed are counted.
                if (feature.isPresent() && feature.get().comp_349().method_12862(world, gen, rand, p)) planted++;
            }
        }
        Cultivation.LOGGER.info("Planted {} trees around Glory City", planted);
    }

    /** Repaints every chunk of the skirt area as plains. */
    private void paintPlains() {
        var plains = world.method_30349()
                .method_30530(class_7924.field_41236)
                .method_40290(class_1972.field_9451);
        // lowest biome cell to repaint
        int floor = (base - 24) >> 2;
        List<class_2791> changed = new ArrayList<>();
        for (int ccx = (cx + MIN_X) >> 4; ccx <= (cx + MAX_X) >> 4; ccx++) {
            for (int ccz = (cz + MIN_Z) >> 4; ccz <= (cz + MAX_Z) >> 4; ccz++) {
                var chunk = world.method_8497(ccx, ccz);
                chunk.method_38257((bx, by, bz, sampler) -> {
                    // Adding 2 takes the middle of the 4-block cell; distance works in blocks.
                    int bxc = (bx << 2) + 2 - cx; // biome cell midpoint, relative to the city
                    int bzc = (bz << 2) + 2 - cz;
                    if (by < floor || distance(bxc, bzc) > WIDTH) {
                        // Returning the chunk's own biome leaves this cell unchanged.
                        return chunk.method_16359(bx, by, bz);
                    }
                    return plains;
                }, world.method_14178().method_41248().method_42371());
                chunk.method_12008(true);
                changed.add(chunk);
            }
        }
        // Sent once, after every chunk in range has been repainted.
        world.method_14178().field_17254.method_49421(changed);

        // plainsLaid is set only here, after trees and biomes are done.
        CityState state = CityState.get(world);
        state.plainsLaid = true;
        state.method_80();
        Cultivation.LOGGER.info("Glory City's plains laid ({} chunks repainted)", changed.size());
    }
}
