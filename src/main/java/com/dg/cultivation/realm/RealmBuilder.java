package com.dg.cultivation.realm;

import com.dg.cultivation.spirit.SpiritType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

/**
 * Procedural realm architect. Works in island-local coordinates where (0,0)
 * is the centre of the island and y=0 is the ground level; {@code build}
 * returns the world positions of the points of interest.
 */
final class RealmBuilder {

    static final int EXTENT = 64;
    static final int LEGACY_SPACING = 26;
    static final int LEGACY_CHAMBERS = 4;

    enum Kind {
        VILLAGE("Ruined Village"),
        CITY("Ruined City"),
        MOUNTAIN("Mountain");

        final String displayName;

        Kind(String displayName) {
            this.displayName = displayName;
        }
    }

    /** World-space landmarks of a generated island. */
    record Layout(Kind kind, class_2338 entrance, class_2338 guardian,
                  List<class_2338> beasts, List<class_2338> chests) {
    }

    private record Palette(class_2248 floor, class_2248 floorAccent, class_2248 wall, class_2248 roof, class_2248 light,
                           class_2248 decor, class_2248 log, class_2248 leaves) {
    }

    private final class_3218 level;
    private final class_2338 center;
    private final Palette p;
    private final class_5819 random;
    private final List<class_2338> beasts = new ArrayList<>();
    private final List<class_2338> chests = new ArrayList<>();

    private RealmBuilder(class_3218 level, class_2338 center, SpiritType spirit, class_5819 random) {
        this.level = level;
        this.center = center;
        this.p = palette(spirit);
        this.random = random;
    }

    private static Palette palette(SpiritType spirit) {
        // A switch expression over the enum with no default must cover every constant. A new
        // SpiritType will not compile until it has a palette here.
        return switch (spirit) {
            case SHADOW_WOLF -> new Palette(class_2246.field_10520, class_2246.field_10253, class_2246.field_9989,
                    class_2246.field_10075, class_2246.field_22110, class_2246.field_10428, class_2246.field_10010, class_2246.field_10035);
            case VENOM_SPIDER -> new Palette(class_2246.field_28681, class_2246.field_9989, class_2246.field_10445,
                    class_2246.field_29031, class_2246.field_22122, class_2246.field_10343, class_2246.field_10306, class_2246.field_10335);
            case BLAZING_BOAR -> new Palette(class_2246.field_23869, class_2246.field_10092, class_2246.field_22091,
                    class_2246.field_23874, class_2246.field_22122, class_2246.field_10036, class_2246.field_22118, class_2246.field_10541);
            case STONE_BEAR -> new Palette(class_2246.field_10340, class_2246.field_27114, class_2246.field_10056,
                    class_2246.field_27159, class_2246.field_10174, class_2246.field_27161, class_2246.field_10037, class_2246.field_9988);
            case SPIRIT_FOX -> new Palette(class_2246.field_10219, class_2246.field_28681, class_2246.field_42751,
                    class_2246.field_42731, class_2246.field_16541, class_2246.field_42750, class_2246.field_42729, class_2246.field_42731);
            case SKY_WRAITH -> new Palette(class_2246.field_10491, class_2246.field_10225, class_2246.field_23868,
                    class_2246.field_10087, class_2246.field_10174, class_2246.field_10477, class_2246.field_10511, class_2246.field_10539);
            case FROST_LEOPARD -> new Palette(class_2246.field_10491, class_2246.field_10384, class_2246.field_9975,
                    class_2246.field_9975, class_2246.field_16541, class_2246.field_10477, class_2246.field_10037, class_2246.field_9988);
            case EMBER_DRAKE -> new Palette(class_2246.field_29032, class_2246.field_27165, class_2246.field_23874,
                    class_2246.field_23880, class_2246.field_22122, class_2246.field_10166, class_2246.field_22111, class_2246.field_22115);
            case ABYSSAL_SQUID -> new Palette(class_2246.field_10102, class_2246.field_10255, class_2246.field_10006,
                    class_2246.field_10297, class_2246.field_10174, class_2246.field_10572, class_2246.field_37545, class_2246.field_37551);
            case THUNDER_RHINO -> new Palette(class_2246.field_10253, class_2246.field_10143, class_2246.field_10415,
                    class_2246.field_27124, class_2246.field_10171, class_2246.field_27171, class_2246.field_10533, class_2246.field_10098);
        };
    }

    // --- public entry points ---------------------------------------------------------------------

    static Layout build(class_3218 level, class_2338 center, SpiritType spirit, class_5819 random) {
        return build(level, center, spirit, random, pick(spirit, random));
    }

    /**
     * Each call makes a fresh builder, so the beast and chest lists start empty. The Layout holds
     * these same lists, not copies.
     */
    static Layout build(class_3218 level, class_2338 center, SpiritType spirit, class_5819 random, Kind kind) {
        RealmBuilder builder = new RealmBuilder(level, center, spirit, random);
        return switch (kind) {
            case VILLAGE -> builder.village();
            case CITY -> builder.city();
            case MOUNTAIN -> builder.mountain();
        };
    }

    private static Kind pick(SpiritType spirit, class_5819 random) {
        boolean rocky = spirit == SpiritType.STONE_BEAR || spirit == SpiritType.SKY_WRAITH || spirit == SpiritType.FROST_LEOPARD;
        int roll = random.method_43048(10);
        if (rocky) {
            // Out of the ten roll values, rocky spirits get mountain 5, village 3, city 2. Other
            // spirits get village 4, city 4, mountain 2.
            return roll < 5 ? Kind.MOUNTAIN : roll < 8 ? Kind.VILLAGE : Kind.CITY;
        }
        return roll < 4 ? Kind.VILLAGE : roll < 8 ? Kind.CITY : Kind.MOUNTAIN;
    }

    // --- low level helpers -----------------------------------------------------------------------

    private void set(int x, int y, int z, class_2248 block) {
        set(center.method_10069(x, y, z), block.method_9564());
    }

    private void set(class_2338 pos, class_2680 state) {
        // send to clients, skip neighbour shape updates
        level.method_8652(pos, state, 18);
    }

    private class_2680 get(int x, int y, int z) {
        return level.method_8320(center.method_10069(x, y, z));
    }

    /** World pos of a landing point on the west shore near {@code islandX}. */
    private class_2338 landing(int islandX) {
        for (int x = islandX; x < 0; x++) {
            for (int y = 0; y <= 8; y++) {
                // Needs a solid block below and two air blocks above. Scanning east from islandX
                // returns the westernmost match on the z=0 line, lowest y first.
                if (get(x, y - 1, 0).method_51367() && get(x, y, 0).method_26215() && get(x, y + 1, 0).method_26215()) {
                    return center.method_10069(x, y, 0);
                }
            }
        }
        // Used when the scan reaches x=0 without a match; this spot itself is not checked.
        class_2338 fallback = center.method_10069(-20, 0, 0);
        return fallback;
    }

    // --- shared terrain primitives ---------------------------------------------------------------

    /**
     * Blobby floating island: wavy radius, theme floor on top, dirt and
     * stone body with a tapered underside.
     */
    private void island(int radius) {
        double phase = random.method_43058() * Math.PI * 2.0;
        for (int x = -radius - 6; x <= radius + 6; x++) {
            for (int z = -radius - 6; z <= radius + 6; z++) {
                double angle = Math.atan2(z, x);
                double dist = Math.sqrt(x * x + z * z);
                // The edge swings between 0.77 and 1.03 of radius. The loops' extra 6 blocks cover
                // that for radii up to 200 (1.03*200 = 206). For R=40 the rim lies between about
                // 30.8 and 41.2.
                double edge = radius * (0.90 + 0.08 * Math.sin(3.0 * angle + phase)
                        + 0.05 * Math.sin(7.0 * angle + 2.0 * phase));
                if (dist > edge) {
                    continue;
                }
                double falloff = 1.0 - dist / edge;
                // The body thins toward the rim: 17 or 18 layers at the centre, 3 or 4 at the
                // edge. It spans y=-depth..-2, and y=-1 gets the floor.
                int depth = 3 + (int) (falloff * 14.0) + random.method_43048(2);
                for (int y = -depth; y <= -2; y++) {
                    // Only y=-2 and y=-3 take the first block. Depth is at least 3, so every
                    // column gets both of those layers.
                    boolean deep = y > -4;
                    set(x, y, z, deep ? class_2246.field_10566 : class_2246.field_10340);
                }
                set(x, -1, z, random.method_43048(6) == 0 ? p.floorAccent : p.floor);
            }
        }
    }

    /** Clears everything from ground level up to {@code height} over the island's footprint. */
    private void clearAbove(int radius, int height) {
        for (int x = -radius - 6; x <= radius + 6; x++) {
            for (int z = -radius - 6; z <= radius + 6; z++) {
                for (int y = 0; y < height; y++) {
                    if (!get(x, y, z).method_26215()) {
                        set(x, y, z, class_2246.field_10124);
                    }
                }
            }
        }
    }

    /** A 3-tall lamp post with the theme light on top. */
    private void lamp(int x, int y, int z) {
        // Two specific light blocks get a different pole; every other theme uses its wall block as
        // the pole.
        class_2248 pole = p.light == class_2246.field_16541 || p.light == class_2246.field_22110 ? class_2246.field_10020 : p.wall;
        set(x, y, z, pole);
        set(x, y + 1, z, pole);
        set(x, y + 2, z, p.light);
    }

    /** A small tree with persistent leaves. */
    private void tree(int x, int y, int z) {
        int height = 4 + random.method_43048(3);
        for (int i = 0; i < height; i++) {
            set(x, y + i, z, p.log);
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = height - 2; dy <= height + 1; dy++) {
                    // Leaves form a diamond of radius 3 that shrinks by one per layer above the
                    // trunk top. One in five candidates is skipped to give a ragged crown.
                    int d = Math.abs(dx) + Math.abs(dz) + Math.max(0, dy - height);
                    // The air test keeps leaves off the trunk, which runs through the lower leaf
                    // layers, and off anything already built.
                    if (d <= 3 && random.method_43048(5) != 0 && get(x + dx, y + dy, z + dz).method_26215()) {
                        class_2680 leaves = p.leaves.method_9564();
                        // The flag is set only when the state has the property, so a palette whose
                        // leaves block lacks it still works.
                        if (leaves.method_28498(class_2397.field_11200)) {
                            leaves = leaves.method_11657(class_2397.field_11200, true);
                        }
                        set(center.method_10069(x + dx, y + dy, z + dz), leaves);
                    }
                }
            }
        }
    }

    /** A small themed prop at a local spot; skipped unless the spot is air and the prop can stay there. */
    private void decor(int x, int y, int z) {
        class_2338 at = center.method_10069(x, y, z);
        if (!level.method_8320(at).method_26215()) {
            return;
        }
        // The support block goes in first so that the survival check below sees it.
        if (p.decor == class_2246.field_10036) {
            set(x, y - 1, z, class_2246.field_10515);
        }
        class_2680 state = p.decor.method_9564();
        if (state.method_26184(level, at)) {
            set(at, state);
        }
    }

    /**
     * Rectangular ruined house: 4 outer walls crumbling more the higher they
     * get, an open doorway facing the island centre, roughly a third of it
     * roofed. The interior gets either a chest spot or, sometimes, a prop
     * block. Returns the house's centre spot.
     */
    private class_2338 ruinedHouse(int cx, int cz, int half, boolean withChest) {
        // Clearing below runs up to y=h, so the roof layer starts empty.
        int h = 4;
        // The door side follows the larger of |cx| and |cz|, so the doorway faces the island
        // centre for any house placed off-centre.
        class_2350 door = Math.abs(cx) > Math.abs(cz)
                ? (cx > 0 ? class_2350.field_11039 : class_2350.field_11034)
                : (cz > 0 ? class_2350.field_11043 : class_2350.field_11035);
        for (int x = -half; x <= half; x++) {
            for (int z = -half; z <= half; z++) {
                boolean wall = Math.abs(x) == half || Math.abs(z) == half;
                set(cx + x, -1, cz + z, wall ? p.wall : (random.method_43048(4) == 0 ? p.floorAccent : class_2246.field_10445));
                for (int y = 0; y < h + 1; y++) {
                    set(cx + x, y, cz + z, class_2246.field_10124); // clean slate inside the footprint
                }
                if (!wall) {
                    continue;
                }
                // The doorway is the middle block of the wall the door direction points at. A
                // direction with an x step is matched on x, otherwise on z, and the chest corner
                // below uses the same steps.
                boolean isDoor = door.method_10148() != 0 ? (x == half * door.method_10148() && z == 0) : (z == half * door.method_10165() && x == 0);
                for (int y = 0; y < h; y++) {
                    if (isDoor && y < 3) {
                        continue; // 3-tall doorway
                    }
                    // The doorway skip comes before this roll, so doorway columns only roll at
                    // y=3. At height y the column ends with (1+2y) of the ten roll values: 10% at
                    // y=0, 30% at 1, 50% at 2, 70% at 3.
                    if (random.method_43048(10) < 1 + y * 2) {
                        break; // crumbled from here up, likelier higher up
                    }
                    set(cx + x, y, cz + z, p.wall);
                }
            }
        }
        // roof on roughly a third of the footprint
        for (int x = -half; x <= half; x++) {
            for (int z = -half; z <= half; z++) {
                if (random.method_43048(3) == 0) {
                    set(cx + x, h, cz + z, p.roof);
                }
            }
        }
        if (withChest) {
            // The chest spot is the inner corner on the side away from the door. With half=2 and a
            // door whose x step is -1, it lands at (cx+1, cz+1). Only the spot is recorded;
            // nothing is placed here.
            class_2338 spot = center.method_10069(cx + (door.method_10148() == 0 ? half - 1 : -door.method_10148() * (half - 1)),
                    0, cz + (door.method_10165() == 0 ? half - 1 : -door.method_10165() * (half - 1)));
            chests.add(spot);
        } else if (random.method_43056()) {
            set(cx, 0, cz, random.method_43056() ? class_2246.field_16328 : class_2246.field_9980);
        }
        return center.method_10069(cx, 0, cz);
    }

    // --- the layouts -----------------------------------------------------------------------------

    /**
     * Ruined village: a ring road with two crossing spokes meeting at a
     * central square with a well, up to seven ruined houses (two with chest
     * spots), trees, props, street lamps, a guardian spot by the well and
     * beast spots in houses and on the road.
     */
    private Layout village() {
        int R = 40;
        clearAbove(R, 30);
        island(R);

        // 1. roads: a ring at r~22 plus two crossing spokes, with gaps
        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                double d = Math.sqrt(x * x + z * z);
                // The ring band is 20.4 < d < 23.6. Road is only laid where the floor is not air,
                // so it stops at the rim, and one block in eight is left as a gap.
                boolean ring = Math.abs(d - 22.0) < 1.6;
                boolean spoke = (Math.abs(x) < 2 || Math.abs(z) < 2) && d < 34.0;
                if ((ring || spoke) && !get(x, -1, z).method_26215() && random.method_43048(8) != 0) {
                    set(x, -1, z, class_2246.field_10194);
                }
            }
        }

        // 2. central square
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                // Disc of radius 6. The 3x3 well shaft written next overwrites its centre.
                if (x * x + z * z <= 36) {
                    set(x, -1, z, class_2246.field_10445);
                }
            }
        }
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                set(x, -1, z, class_2246.field_10382); // well shaft
            }
        }
        // Rim blocks on the lines x=±2 and z=±2, each kept with three chances in four. Corner
        // blocks are rolled twice.
        for (int k : new int[]{-2, 2}) {
            for (int t = -2; t <= 2; t++) {
                if (random.method_43048(4) != 0) {
                    set(k, 0, t, class_2246.field_9989);
                }
                if (random.method_43048(4) != 0) {
                    set(t, 0, k, class_2246.field_9989);
                }
            }
        }

        // 3. houses: 7 around the square, none on the western spoke
        int houses = 7;
        // An offset of up to half a turn rotates the whole ring of houses, which stay 2π/7 apart.
        double offset = random.method_43058() * Math.PI;
        for (int i = 0; i < houses; i++) {
            double a = offset + i * Math.PI * 2.0 / houses;
            int hx = (int) Math.round(Math.cos(a) * (14 + random.method_43048(3)));
            int hz = (int) Math.round(Math.sin(a) * (14 + random.method_43048(3)));
            // This can leave fewer than seven houses. A skipped house 1 or 4 also drops its chest
            // spot.
            if (hx < -10 && Math.abs(hz) < 6) {
                continue;
            }
            class_2338 house = ruinedHouse(hx, hz, 2 + random.method_43048(2), i == 1 || i == 4);
            // Indices 0, 2, 4 and 6 get beast spots, so house 4 holds both a chest spot and a
            // beast spot.
            if (i % 2 == 0) {
                beasts.add(house);
            }
        }

        // 4. trees around the rim
        for (int i = 0; i < 5; i++) {
            double a = random.method_43058() * Math.PI * 2.0;
            int tx = (int) (Math.cos(a) * (28 + random.method_43048(6)));
            int tz = (int) (Math.sin(a) * (28 + random.method_43048(6)));
            // A tree radius of 28..33 can fall past the rim (as close as about 30.8 for R=40),
            // hence the ground check.
            if (!get(tx, -1, tz).method_26215() && get(tx, 0, tz).method_26215()) {
                tree(tx, 0, tz);
            }
        }

        // 5. street lamps along the ring
        for (int i = 0; i < 10; i++) {
            double a = i * Math.PI / 5.0;
            // Ten lamps 36 degrees apart at radius 20, just inside the ring's inner edge at 20.4.
            lamp((int) Math.round(Math.cos(a) * 20), 0, (int) Math.round(Math.sin(a) * 20));
        }

        // 6. scattered props
        for (int i = 0; i < 18; i++) {
            decor(random.method_39332(-R + 6, R - 6), 0, random.method_39332(-R + 6, R - 6));
        }

        beasts.add(center.method_10069(0, 0, 18));
        beasts.add(center.method_10069(0, 0, -18));
        return new Layout(Kind.VILLAGE, landing(-R + 5), center.method_10069(4, 0, 0),
                beasts, chests);
    }

    /**
     * Ruined city: a crumbling square wall with a west gate, a 3x3 grid of
     * hollow towers with two lots left empty (every third tower holds a chest
     * spot, the others a beast spot), rubble, and a raised plaza in the east
     * with stairs, broken pillars and lamps where the guardian waits.
     */
    private Layout city() {
        int R = 46;
        int wall = 34;
        clearAbove(R, 40);
        island(R);

        // 1. walls + street floor
        for (int x = -wall; x <= wall; x++) {
            for (int z = -wall; z <= wall; z++) {
                set(x, -1, z, random.method_43048(5) == 0 ? class_2246.field_10416
                        : (random.method_43048(3) == 0 ? p.floorAccent : class_2246.field_10056));
                boolean edge = Math.abs(x) == wall || Math.abs(z) == wall;
                if (!edge) {
                    continue;
                }
                // The gate is 5 wide and open up to y=4; above that it rolls like the rest of the
                // wall.
                boolean gate = x == -wall && Math.abs(z) <= 2; // west gate
                for (int y = 0; y < 7; y++) {
                    if (gate && y < 5) {
                        continue;
                    }
                    // Above y=3 each layer has one chance in three to end the column, so walls are
                    // 4 to 7 high.
                    if (y > 3 && random.method_43048(3) == 0) {
                        break; // rubble top
                    }
                    set(x, y, z, (x + z + y) % 5 == 0 ? class_2246.field_10416 : p.wall);
                }
            }
        }

        // 2. 3x3 grid of towers, two lots left empty
        int[] lots = {-22, -6, 10};
        int chestTowers = 0;
        for (int gx : lots) {
            for (int gz : lots) {
                // Leaves seven towers in the 3x3 grid.
                if ((gx == 10 && gz == -6) || (gx == -22 && gz == -6)) {
                    continue; // cleared lots
                }
                int height = 6 + random.method_43048(10);
                int half = 3;
                for (int x = -half; x <= half; x++) {
                    for (int z = -half; z <= half; z++) {
                        boolean edge = Math.abs(x) == half || Math.abs(z) == half;
                        boolean door = (z == -half && x == 0) || (x == -half && z == 0);
                        // Edge columns lose up to 3 blocks. Interior columns never get blocks,
                        // because placement below requires an edge.
                        int top = height - (edge ? random.method_43048(4) : 0);
                        for (int y = 0; y < top; y++) {
                            if (edge && (!door || y >= 3)) {
                                // Window gaps at y=2, 6, 10 and 14 in the middle column of each
                                // side.
                                if (y % 4 == 2 && (x == 0 || z == 0)) {
                                    continue; // slit windows
                                }
                                set(gx + x, y, gz + z, p.wall);
                            }
                        }
                    }
                }
                // Towers are counted in visit order, gx outer, gz inner. Towers 0, 3 and 6, at
                // (-22,-22), (-6,-6) and (10,10), get chest spots; the other four get beast spots.
                if (chestTowers % 3 == 0) {
                    // One block diagonal from the centre, inside the 5x5 hollow of a half-3 tower.
                    chests.add(center.method_10069(gx + 1, 0, gz + 1));
                } else {
                    beasts.add(center.method_10069(gx, 0, gz));
                }
                chestTowers++;
                // rubble around the tower
                for (int i = 0; i < 6; i++) {
                    int rx = gx + random.method_39332(-6, 6);
                    int rz = gz + random.method_39332(-6, 6);
                    // Rubble only lands on air, so it never replaces tower walls, but it can end
                    // up inside a tower.
                    if (get(rx, 0, rz).method_26215()) {
                        set(rx, 0, rz, random.method_43056() ? class_2246.field_10445 : p.wall);
                    }
                }
            }
        }

        // 3. raised plaza on the east side, reached by stairs from the west
        int fx = 22;
        int fz = 0;
        for (int x = -9; x <= 9; x++) {
            for (int z = -9; z <= 9; z++) {
                // Fills y=-1..1. The next line redraws y=1 as a checker; Java's remainder is -1
                // for odd negative sums, so the checker holds on both sides of zero.
                for (int y = -1; y <= 1; y++) {
                    set(fx + x, y, fz + z, class_2246.field_10093);
                }
                set(fx + x, 1, fz + z, (x + z) % 2 == 0 ? p.floorAccent : class_2246.field_10093);
                // Clears anything the towers or rubble placed inside the plaza footprint.
                for (int y = 2; y < 12; y++) {
                    set(fx + x, y, fz + z, class_2246.field_10124);
                }
            }
        }
        // Two stair rows at x=11, y=0 and x=12, y=1 step up to the plaza edge at x=13, whose top
        // is at y=1.
        for (int t = -2; t <= 2; t++) {
            set(center.method_10069(fx - 10, 1, fz + t), class_2246.field_10392.method_9564()
                    .method_11657(class_2510.field_11571, class_2350.field_11034));
            set(center.method_10069(fx - 11, 0, fz + t), class_2246.field_10392.method_9564()
                    .method_11657(class_2510.field_11571, class_2350.field_11034));
        }
        for (int dx : new int[]{-7, -3, 3, 7}) {
            for (int dz : new int[]{-7, 7}) {
                // Tops of 6..9 (exclusive) make each pillar 4 to 7 blocks tall from y=2.
                int top = 9 - random.method_43048(4);
                for (int y = 2; y < top; y++) {
                    set(fx + dx, y, fz + dz, class_2246.field_10437);
                }
            }
        }
        // capped block at the east end, flanked by lamps
        set(fx + 6, 2, fz, class_2246.field_10205);
        set(fx + 6, 3, fz, p.roof);
        for (int side : new int[]{-5, 5}) {
            lamp(fx + 6, 2, fz + side);
        }
        // street lamps
        for (int s = -wall + 6; s <= wall - 6; s += 10) {
            lamp(s, 0, 2 + (s % 20 == 0 ? 0 : 1));
            lamp(s, 0, -3);
        }

        // 4. a few trees outside the west wall + props
        for (int i = 0; i < 4; i++) {
            int tx = -wall - 6 + random.method_43048(3);
            int tz = random.method_39332(-wall, wall);
            if (!get(tx, -1, tz).method_26215() && get(tx, 0, tz).method_26215()) {
                tree(tx, 0, tz);
            }
        }
        for (int i = 0; i < 12; i++) {
            decor(random.method_39332(-wall + 2, wall - 2), 0, random.method_39332(-wall + 2, wall - 2));
        }

        beasts.add(center.method_10069(0, 0, 0));
        beasts.add(center.method_10069(-12, 0, 14));
        // The guardian stands at y=2, on the plaza's y=1 surface. The landing search starts 4
        // blocks outside the west wall.
        return new Layout(Kind.CITY, landing(-wall - 4), center.method_10069(fx, 2, fz), beasts, chests);
    }

    /**
     * Monster mountain: a stepped cone of five terraces joined by spiralling
     * ramps, each ledge below the summit holding a beast spot and a lamp, two
     * loot caves cut into the slope, the guardian spot on the summit and a few
     * trees around the foot.
     */
    private Layout mountain() {
        int R = 44;
        int terraces = 5;
        int rise = 5;
        int[] radius = {34, 27, 21, 15, 9};
        clearAbove(R, 50);
        island(R);

        // 1. stepped cone: each cell takes the height of the highest terrace it is inside
        for (int x = -R; x <= R; x++) {
            for (int z = -R; z <= R; z++) {
                double d = Math.sqrt(x * x + z * z) + (random.method_43058() - 0.5) * 1.2; // wobble
                int top = -1;
                for (int t = 0; t < terraces; t++) {
                    if (d <= radius[t]) {
                        // Terraces run from widest to narrowest and the last match wins, so a cell
                        // takes the highest terrace it is inside. Tops are at y=4, 9, 14, 19 and
                        // 24.
                        top = (t + 1) * rise - 1;
                    }
                }
                if (top < 0) {
                    continue;
                }
                for (int y = 0; y <= top; y++) {
                    boolean surface = y == top;
                    set(x, y, z, surface
                            ? (random.method_43048(5) == 0 ? p.floorAccent : p.floor)
                            : (random.method_43048(9) == 0 ? class_2246.field_10115 : class_2246.field_10340));
                }
            }
        }

        // 2. ramps: a stair from each lower edge up to the next ledge,
        // spiralling around the cone.
        double angle = Math.PI;
        for (int t = 0; t < terraces; t++) {
            // Start surface of the ramp: y=-1 (the island floor) for the first terrace, otherwise
            // the top of the terrace below (4 for t=1).
            int topY = t == 0 ? -1 : t * rise - 1;
            int rStart = radius[t] + 4;
            int rEnd = radius[t] - 2;
            int length = rStart - rEnd;
            for (int s = 0; s <= length; s++) {
                double r = rStart - s;
                // The tread climbs one block per step and is capped at this terrace's top. For t=0
                // the seven steps are at y=0, 1, 2, 3, 4, 4, 4.
                int y = Math.min(topY + s + 1, (t + 1) * rise - 1);
                for (int w = -1; w <= 1; w++) {
                    double perp = angle + Math.PI / 2.0;
                    int x = (int) Math.round(Math.cos(angle) * r + Math.cos(perp) * w);
                    int z = (int) Math.round(Math.sin(angle) * r + Math.sin(perp) * w);
                    for (int yy = topY + 1; yy <= y; yy++) {
                        set(x, yy, z, class_2246.field_10340); // fill below the tread
                    }
                    set(x, y, z, class_2246.field_10445);
                    for (int yy = y + 1; yy <= y + 4; yy++) {
                        set(x, yy, z, class_2246.field_10124);
                    }
                }
            }
            // 3. ledge: beast spot, lamp and on two ledges a loot cave
            double ledgeAngle = angle + 2.199114857512855;
            // Ledges sit midway between this terrace's edge and the next one, e.g. (34+27)/2 = 30
            // for t=0. The top terrace has no ledge, so this adds four beast spots.
            int ledgeR = t + 1 < terraces ? (radius[t] + radius[t + 1]) / 2 : 0;
            if (t + 1 < terraces) {
                int lx = (int) Math.round(Math.cos(ledgeAngle) * ledgeR);
                int lz = (int) Math.round(Math.sin(ledgeAngle) * ledgeR);
                // One above the terrace top, i.e. standing height on the ledge.
                int ly = (t + 1) * rise;
                beasts.add(center.method_10069(lx, ly, lz));
                lamp((int) Math.round(Math.cos(angle - 0.5) * (ledgeR + 1)), ly,
                        (int) Math.round(Math.sin(angle - 0.5) * (ledgeR + 1)));
                if (t == 1 || t == 3) {
                    // loot cave: 3x3x3 hollow in the next terrace with a chest spot in the middle
                    double ca = ledgeAngle + 0.9;
                    // One block inside the next terrace's edge. The 3-wide hollow therefore
                    // reaches out to about that edge at ledge standing height.
                    int cx = (int) Math.round(Math.cos(ca) * (radius[t + 1] - 1));
                    int cz = (int) Math.round(Math.sin(ca) * (radius[t + 1] - 1));
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            for (int dy = 0; dy < 3; dy++) {
                                set(cx + dx, ly + dy, cz + dz, class_2246.field_10124);
                            }
                        }
                    }
                    chests.add(center.method_10069(cx, ly, cz));
                }
            }
            angle += 1.9477874452256718;
        }

        // 4. summit: two lamps beside the guardian spot
        int summit = terraces * rise;
        lamp(5, summit, 5);
        lamp(-5, summit, -5);

        // 5. sparse trees below the stepped zone
        for (int i = 0; i < 6; i++) {
            double a = random.method_43058() * Math.PI * 2.0;
            int tx = (int) (Math.cos(a) * 39);
            int tz = (int) (Math.sin(a) * 39);
            if (!get(tx, -1, tz).method_26215() && get(tx, 0, tz).method_26215()) {
                tree(tx, 0, tz);
            }
        }

        // 6. props on the first air block above the ground
        for (int i = 0; i < 14; i++) {
            int x = random.method_39332(-R + 4, R - 4);
            int z = random.method_39332(-R + 4, R - 4);
            int ground = 0;
            // The scan is capped at 30, above the highest terrace surface at 24. If no air is
            // found, decor gets y=30 and its own air check decides.
            while (ground < 30 && !get(x, ground, z).method_26215()) {
                ground++;
            }
            decor(x, ground, z);
        }

        beasts.add(center.method_10069(-30, 0, 10));
        return new Layout(Kind.MOUNTAIN, landing(-R + 3), center.method_10069(0, summit, 0), beasts, chests);
    }

    /**
     * Places a chest facing a random horizontal direction at {@code pos}
     * (world coordinates).
     */
    static void placeChest(class_3218 level, class_2338 pos) {
        // Uses flag 3 here, not the 18 used for the builder's own placements. The facing draws on
        // the level's random, not the builder's.
        level.method_8652(pos, class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.class_2353.field_11062
                        .method_10183(level.method_8409())), 3);
    }
}
