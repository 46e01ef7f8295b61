package com.dg.cultivation.city;

import com.dg.cultivation.registry.ModBlocks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2399;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_2771;
import net.minecraft.class_3749;
import net.minecraft.class_5819;

/**
 * Builds a walled city as a map of block states keyed by packed absolute position.
 * Layout: a central plaza, a hall to the north, an academy with a yard, a market,
 * house and garden plots filling the remaining space, and perimeter walls with
 * three gates. Coordinates are offsets from the city's centre.
 */
public final class CityBlueprint {

    /** Half-width of the city, measured to the outer face of the walls. */
    public static final int RADIUS = 56;

    static final int PLAZA_RADIUS = 13;

    private final int cx, by, cz;
    private final class_5819 random;

    /**
     * Every painter writes here, so a later write to the same position replaces an earlier one,
     * and the order of steps in build() decides which block survives. LinkedHashMap keeps a key at
     * the place of its first insertion even when its value is replaced.
     */
    final LinkedHashMap<Long, class_2680> blocks = new LinkedHashMap<>();
    /** Outdoor spots just outside house doors and in front of market stalls. */
    final List<class_2338> doorSpots = new ArrayList<>();
    /** Guard posts in the plaza, in front of the hall and at the gates. */
    final List<class_2338> guardSpots = new ArrayList<>();

    /** A reserved footprint (named buildings) other buildings must not overlap. */
    private record Rect(int x1, int z1, int x2, int z2) {
        /**
         * Inclusive bounds, widened by margin on every side.
         */
        boolean overlaps(int ax1, int az1, int ax2, int az2, int margin) {
            return ax1 <= x2 + margin && ax2 >= x1 - margin
                    && az1 <= z2 + margin && az2 >= z1 - margin;
        }
    }
    private final List<Rect> reserved = new ArrayList<>();

    // Shared landmark coordinates (relative to city center)
    static final int TEST_STONE_X = 28, TEST_STONE_Z = -34;

    public CityBlueprint(class_2338 center, class_5819 random) {
        this.cx = center.method_10263();
        this.by = center.method_10264();
        this.cz = center.method_10260();
        this.random = random;
    }

    // --- Painting helpers (context coordinates -> absolute keys) ---

    private void set(int x, int y, int z, class_2680 state) {
        // Offsets become absolute positions around the centre given to the constructor.
        blocks.put(class_2338.method_10064(cx + x, by + y, cz + z), state);
    }

    private void set(int x, int y, int z, class_2248 block) {
        set(x, y, z, block.method_9564());
    }

    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        // Corners may come in any order, and both ends are inclusive.
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    // --- Build ---

    public CityBlueprint build() {
        reserved.add(new Rect(-15, -50, 15, -14));  // hall
        reserved.add(new Rect(15, -46, 42, -6));    // academy and its yard
        reserved.add(new Rect(-38, 13, -14, 33));   // market
        for (int sx : new int[]{-1, 1})             // corner towers, centred at ±(RADIUS-1) with half 5
            for (int sz : new int[]{-1, 1}) {
                int tx = sx * (RADIUS - 1), tz = sz * (RADIUS - 1);
                reserved.add(new Rect(tx - 5, tz - 5, tx + 5, tz + 5));
            }
        // Order matters. The plaza overwrites the road ends near the centre, and buildings and
        // plots are painted over the roads. Walls come last so gates can cut through them and
        // towers sit on top. The reserved rectangles must be added before districts(), which reads
        // them.
        roads();
        plaza();
        hall();
        academy();
        market();
        districts();
        walls();
        return this;
    }

    // --- Roads ---

    private void roads() {
        // Roads start at t = 12, inside the plaza's 13.5 cutoff, so plaza() overwrites the first
        // blocks and the road meets the plaza floor without a gap.
        for (int t = 12; t <= RADIUS; t++) {
            for (int o = -2; o <= 2; o++) {
                class_2680 s = Math.abs(o) <= 1 ? class_2246.field_10093.method_9564()
                        : class_2246.field_10056.method_9564();
                set(o, 0, t, s);          // S
                set(t, 0, o, s);          // E
                set(-t, 0, o, s);         // W
                // The north road stops at z = -30, the hall's south wall, which hall() paints
                // over.
                if (t <= 30) set(o, 0, -t, s); // N — ends at the hall
            }
            // Lamps stand at t = 16, 24, 32, 40 and 48, four blocks either side of the south, east
            // and west roads. The north road gets none.
            if (t % 8 == 0 && t < RADIUS - 4) {
                lampPost(4, t, class_2246.field_10132);
                lampPost(-4, t, class_2246.field_10132);
                lampPost(t, 4, class_2246.field_10132);
                lampPost(t, -4, class_2246.field_10132);
                lampPost(-t, 4, class_2246.field_10132);
                lampPost(-t, -4, class_2246.field_10132);
            }
        }
    }

    private void lampPost(int x, int z, class_2248 post) {
        fill(x, 1, z, x, 3, z, post.method_9564());
        set(x, 4, z, class_2246.field_16541);
    }

    // --- The plaza ---

    private void plaza() {
        int r = PLAZA_RADIUS;
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > r + 0.5) continue;
                // Rings at distance 10.5..11.5 and 4.5..5.5 get their own blocks, and the rest
                // gets the base floor. The pool later replaces the middle.
                class_2248 floor = d > r - 2.5 && d <= r - 1.5 ? class_2246.field_28892
                        : d > 4.5 && d <= 5.5 ? class_2246.field_10044 : class_2246.field_9978;
                set(x, 0, z, floor);
            }
        }
        // eight markers in a ring around the centre
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            // Radius 8 at 45° steps: the diagonals round to (6, 6) and its mirror images.
            int x = (int) Math.round(Math.cos(a) * 8);
            int z = (int) Math.round(Math.sin(a) * 8);
            set(x, 0, z, class_2246.field_27159);
            set(x, 1, z, class_2246.field_27161);
        }
        // central pool with a ring of slabs around it
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > 4.4) continue;
                // Inside 3.4 is water. From 3.4 to 4.4 is the rim, with a slab on top.
                if (d > 3.4) {
                    set(x, 0, z, class_2246.field_23868);
                    set(x, 1, z, class_2246.field_10237.method_9564()
                            .method_11657(class_2482.field_11501, class_2771.field_12681));
                } else { // dug down one block to hold the water
                    set(x, -1, z, class_2246.field_23868);
                    set(x, 0, z, class_2246.field_10382);
                }
            }
        }
        // central pillar rising out of the pool
        fill(0, -1, 0, 0, 4, 0, class_2246.field_10437.method_9564());
        set(0, 5, 0, class_2246.field_10174);
        set(0, 6, 0, class_2246.field_27161);
        // four lamp posts between the roads
        for (int i = 0; i < 4; i++) {
            double a = Math.PI / 4 + i * Math.PI / 2;
            // Radius 12 at 45° rounds to (8, 8) and its mirror images, between the four roads.
            int x = (int) Math.round(Math.cos(a) * 12);
            int z = (int) Math.round(Math.sin(a) * 12);
            lampPost(x, z, class_2246.field_28903);
        }
        // public board in the square; and two guard beats by the pool
        set(3, 1, -15, ModBlocks.MISSION_BOARD);
        guardSpots.add(abs(6, 1, 6));
        guardSpots.add(abs(-6, 1, -6));
    }

    /** Absolute position of a context coordinate (for spawn/beat placement). */
    private class_2338 abs(int x, int y, int z) {
        return new class_2338(cx + x, by + y, cz + z);
    }

    // --- Named buildings ---

    private static class_2680 stairs(class_2248 block, class_2350 facing) {
        return block.method_9564().method_11657(class_2510.field_11571, facing);
    }

    /** Gable roof over (x1,z1)-(x2,z2): stairs stepping up from eave y,
     *  ridge along x, gable walls at both x ends. */
    private void gableRoof(int x1, int z1, int x2, int z2, int y, class_2248 stair, class_2248 ridge, class_2248 gable) {
        // Each step k moves one row in from both eaves and one block up, starting one block
        // outside the walls on every side. For a 7-deep house (z1..z1+6), k = 4 brings both rows
        // to z1+3, which gets the ridge at y+4. An even row count ends with two stair rows meeting
        // and no ridge.
        for (int k = 0; z1 - 1 + k <= z2 + 1 - k; k++) {
            int zn = z1 - 1 + k, zs = z2 + 1 - k, yy = y + k;
            for (int x = x1 - 1; x <= x2 + 1; x++) {
                if (zn == zs) set(x, yy, zn, ridge); else {
                    set(x, yy, zn, stairs(stair, class_2350.field_11035)); // face south
                    set(x, yy, zs, stairs(stair, class_2350.field_11043)); // face north
                }
            }
            // Stops once the rows are equal or adjacent, so no gable fill runs between them.
            if (zn >= zs - 1) break;
            // Gable ends fill only between the two rows. At k = 0 the eave row is the wall top,
            // which the walls already cover.
            for (int z = zn + 1; z < zs; z++)
                if (k != 0) { set(x1, yy, z, gable); set(x2, yy, z, gable); }
        }
    }

    /** Single-room building: floor at y0, walls y1..y{height} with pillars every
     *  four blocks and glass windows between them up to {@code windowTop}, a
     *  {@code doorWidth}-wide opening at the centre of {@code doorSide} (clear
     *  height up to y3) and a gable roof. Returns the wall height. */
    private int building(int x1, int z1, int x2, int z2, int height, class_2248 floor,
                         class_2248 wall, class_2248 pillar, int windowTop,
                         class_2350 doorSide, int doorWidth, class_2248 stair, class_2248 ridge) {
        fill(x1, 0, z1, x2, 0, z2, floor.method_9564());
        // Clears the inside up to eight blocks above the walls so roads or other blocks painted
        // there earlier don't stay in the room or roof space. Walls and roof are written
        // afterwards and win.
        fill(x1 + 1, 1, z1 + 1, x2 - 1, height + 8, z2 - 1, class_2246.field_10124.method_9564());
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) {
                boolean edgeX = x == x1 || x == x2, edgeZ = z == z1 || z == z2;
                if (!edgeX && !edgeZ) continue;
                int along = edgeZ ? (x - x1) : (z - z1);
                // Pillars stand at the corners and every fourth block counted from x1 or z1.
                // Windows fall midway, at offsets 2, 6, 10 and so on.
                boolean isPillar = (edgeX && edgeZ) || (along % 4 == 0);
                for (int y = 1; y <= height; y++) {
                    // glass windows midway between pillars
                    boolean window = !isPillar && along % 4 == 2 && y >= 2 && y <= windowTop;
                    set(x, y, z, isPillar ? pillar.method_9564()
                            : window ? class_2246.field_10033.method_9564() : wall.method_9564());
                }
            }
        // door opening cut into the door side
        int half = doorWidth / 2;
        int mx = (x1 + x2) / 2, mz = (z1 + z2) / 2;
        // The opening spans doorWidth blocks. Width 3 gives -1..1, width 2 gives -1..0 (the extra
        // block falls on the negative side), and width 1 gives only the centre.
        for (int d = -half; d <= doorWidth - 1 - half; d++)
            for (int y = 1; y <= Math.min(3, height - 1); y++) {
                switch (doorSide) {
                    case field_11043 -> set(mx + d, y, z1, class_2246.field_10124);
                    case field_11035 -> set(mx + d, y, z2, class_2246.field_10124);
                    case field_11039 -> set(x1, y, mz + d, class_2246.field_10124);
                    // Any side other than north, south or west cuts the east wall.
                    default -> set(x2, y, mz + d, class_2246.field_10124);
                }
            }
        gableRoof(x1, z1, x2, z2, height, stair, ridge, wall);
        return height;
    }

    private void door(int x, int z, class_2350 facing, class_2248 door) {
        set(x, 1, z, door.method_9564().method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10946, class_2756.field_12607));
        set(x, 2, z, door.method_9564().method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10946, class_2756.field_12609));
    }

    /** The hall north of the plaza, opening south onto the north road. */
    private void hall() {
        int x1 = -13, x2 = 13, z1 = -46, z2 = -30, h = 9;
        building(x1, z1, x2, z2, h, class_2246.field_28892, class_2246.field_23868, class_2246.field_28900, 6,
                class_2350.field_11035, 3, class_2246.field_28897, class_2246.field_28896);
        // paved step in front of the door
        for (int z = z2 + 1; z <= -29; z++)
            fill(-3, 0, z, 3, 0, z, class_2246.field_28892.method_9564());
        // line down the centre aisle
        for (int z = z1 + 3; z <= z2; z++) set(0, 1, z, class_2246.field_10536);
        // dais with a seat at the back wall
        fill(-2, 1, z1 + 1, 2, 1, z1 + 2, class_2246.field_10153.method_9564());
        set(0, 2, z1 + 2, stairs(class_2246.field_10451, class_2350.field_11043));
        set(0, 2, z1 + 1, class_2246.field_10205);
        set(0, 3, z1 + 1, class_2246.field_10205);
        set(-1, 2, z1 + 1, class_2246.field_10205);
        set(1, 2, z1 + 1, class_2246.field_10205);
        // columns either side of the aisle
        for (int x = -8; x <= 8; x += 8) {
            // Skips the aisle, so only x = -8 and 8 get columns.
            if (x == 0) continue;
            for (int z : new int[]{z1 + 5, z1 + 10})
                fill(x, 1, z, x, h, z, class_2246.field_10437.method_9564());
        }
        // lanterns hung from the roof
        int ridgeY = h + (z2 - z1 + 2) / 2, midZ = (z1 + z2) / 2;
        for (int x = -8; x <= 8; x += 8) {
            // ridgeY equals the ridge height gableRoof produces: 9 + (16 + 2) / 2 = 18. The chain
            // runs from y6 up to just under the ridge.
            fill(x, 6, midZ, x, ridgeY - 1, midZ, class_2246.field_23985.method_9564());
            set(x, 5, midZ, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
        }
        // Guards stand two blocks south of the paved step at z = -29.
        guardSpots.add(abs(-4, 1, -27));
        guardSpots.add(abs(4, 1, -27));
    }

    /** The academy with the testing stone inside and a fenced yard to its south. */
    private void academy() {
        int x1 = 17, x2 = 39, z1 = -44, z2 = -30, h = 7;
        building(x1, z1, x2, z2, h, class_2246.field_9975, class_2246.field_10075, class_2246.field_10244, 5,
                class_2350.field_11035, 2, class_2246.field_10616, class_2246.field_10075);
        // lining along the back wall (gap in the middle) and both side walls
        for (int x = x1 + 1; x <= x2 - 1; x++)
            if (Math.abs(x - (x1 + x2) / 2) > 2)
                fill(x, 1, z1 + 1, x, 3, z1 + 1, class_2246.field_10504.method_9564());
        // Side linings start at z1+2, leaving the back corners to the back lining, and stop at
        // z2-2 to keep clear of the door wall.
        for (int z = z1 + 2; z <= z2 - 2; z++) {
            fill(x1 + 1, 1, z, x1 + 1, 3, z, class_2246.field_10504.method_9564());
            fill(x2 - 1, 1, z, x2 - 1, 3, z, class_2246.field_10504.method_9564());
        }
        set((x1 + x2) / 2, 1, (z1 + z2) / 2, class_2246.field_10485);
        set(TEST_STONE_X, 1, TEST_STONE_Z, ModBlocks.SOUL_TESTING_STONE);
        set(x1 + 4, 1, z1 + 4, class_2246.field_16330);
        set(x2 - 4, 1, z1 + 4, class_2246.field_16330);
        set(x1 + 3, 1, z2 - 2, class_2246.field_16541);
        set(x2 - 3, 1, z2 - 2, class_2246.field_16541);
        // yard: floor, border with a gap in the south side, and four posts
        int yz1 = -26, yz2 = -8;
        fill(x1, 0, yz1, x2, 0, yz2, class_2246.field_10102.method_9564());
        fill(x1, -1, yz1, x2, -1, yz2, class_2246.field_9979.method_9564());
        for (int x = x1; x <= x2; x++)
            for (int z = yz1; z <= yz2; z++) {
                boolean edge = x == x1 || x == x2 || z == yz1 || z == yz2;
                // A three-block gap in the south border, centred on the academy's middle x (28).
                boolean gap = z == yz2 && Math.abs(x - (x1 + x2) / 2) <= 1;
                if (edge && !gap) set(x, 1, z, class_2246.field_10020);
            }
        for (int i = 0; i < 4; i++) {
            // Posts at x = 21, 26, 31 and 36, three rows into the yard.
            int x = x1 + 4 + i * 5;
            set(x, 1, yz1 + 3, class_2246.field_10359);
            set(x, 2, yz1 + 3, class_2246.field_22422);
            set(x, 3, yz1 + 3, class_2246.field_10147);
        }
        lampPost(x1 + 1, yz2 - 1, class_2246.field_10020);
        lampPost(x2 - 1, yz2 - 1, class_2246.field_10020);
        set((x1 + x2) / 2 + 3, 1, z2 + 2, ModBlocks.MISSION_BOARD);
    }

    /** Six open stalls in two rows, each with a coloured roof and its own goods block. */
    private void market() {
        class_2248[] awnings = {class_2246.field_10314, class_2246.field_10490, class_2246.field_10514,
                class_2246.field_10170, class_2246.field_10095, class_2246.field_10259};
        class_2248[] goods = {class_2246.field_16328, class_2246.field_17563, class_2246.field_16334,
                class_2246.field_16331, class_2246.field_16336, class_2246.field_10083};
        fill(-36, 0, 15, -16, 0, 31, class_2246.field_37556.method_9564());
        int i = 0;
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 3; col++) {
                // Stalls are seven apart on x (-34, -27, -20) and eight apart on z (17, 25). Each
                // is 4x4 under a roof at y4, and i walks all six entries of both arrays.
                int x0 = -34 + col * 7, z0 = 17 + row * 8;
                // corner posts
                for (int dx : new int[]{0, 3})
                    for (int dz : new int[]{0, 3})
                        fill(x0 + dx, 1, z0 + dz, x0 + dx, 3, z0 + dz, class_2246.field_10620.method_9564());
                fill(x0, 4, z0, x0 + 3, 4, z0 + 3, awnings[i].method_9564());
                set(x0 + 1, 1, z0 + 1, goods[i]);
                set(x0 + 2, 1, z0 + 2, class_2246.field_16541);
                // The spot is two blocks south of the stall's south posts.
                doorSpots.add(abs(x0 + 1, 1, z0 + 5));
                i++;
            }
    }

    // --- Districts along each road ---

    /** Workstation blocks, one picked at random for each house. */
    private static final class_2248[] WORKSTATIONS = {
            class_2246.field_17563, class_2246.field_16328, class_2246.field_16329,
            class_2246.field_16336, class_2246.field_10333, class_2246.field_10083,
            class_2246.field_16331, class_2246.field_16337, class_2246.field_16335,
            class_2246.field_10593
    };

    /** 7x7 plots on an 11-block grid, each ringed by a path. Each plot is a
     *  house or, sometimes, a garden. */
    private void districts() {
        int step = 11, lim = RADIUS - 6;
        // Plot origins run -50, -39, … 38, nine per axis. The paths at px+8 and at the next plot's
        // px-2 lie side by side, giving two-wide paths between plots.
        for (int px = -lim; px + 6 <= lim; px += step)
            for (int pz = -lim; pz + 6 <= lim; pz += step) {
                // Refused plots get neither path nor building.
                if (blocked(px, pz, px + 6, pz + 6)) continue;
                // path around the plot
                for (int x = px - 2; x <= px + 8; x++) {
                    set(x, 0, pz - 2, class_2246.field_10194);
                    set(x, 0, pz + 8, class_2246.field_10194);
                }
                for (int z = pz - 2; z <= pz + 8; z++) {
                    set(px - 2, 0, z, class_2246.field_10194);
                    set(px + 8, 0, z, class_2246.field_10194);
                }
                // One draw per plot, taken before the house's own draws, so the layout depends on
                // both the random sequence and the plot order.
                if (random.method_43057() < 0.22f) garden(px, pz);
                else house(px, pz);
            }
    }

    private record Style(class_2248 wall, class_2248 pillar, class_2248 floor,
                         class_2248 stair, class_2248 ridge, class_2248 door) {}
    private static final Style[] STYLES = {
            new Style(class_2246.field_10161, class_2246.field_10431, class_2246.field_9975, class_2246.field_10569, class_2246.field_9975, class_2246.field_10149),
            new Style(class_2246.field_10148, class_2246.field_10436, class_2246.field_10161, class_2246.field_10616, class_2246.field_10075, class_2246.field_10352),
            new Style(class_2246.field_10056, class_2246.field_10093, class_2246.field_10056, class_2246.field_28897, class_2246.field_28896, class_2246.field_10521),
            new Style(class_2246.field_9975, class_2246.field_10037, class_2246.field_9975, class_2246.field_37558, class_2246.field_37557, class_2246.field_10521),
            new Style(class_2246.field_10611, class_2246.field_10010, class_2246.field_10075, class_2246.field_10089, class_2246.field_10104, class_2246.field_10403),
    };

    /** A 7x7-footprint house in a random style: door facing the city centre,
     *  bed, random workstation and a lantern inside, and a lantern beside the
     *  recorded spot just outside the door. */
    private void house(int x1, int z1) {
        int x2 = x1 + 6, z2 = z1 + 6;
        Style s = STYLES[random.method_43048(STYLES.length)];
        // door faces the centre along the dominant axis
        int mx = x1 + 3, mz = z1 + 3;
        // The door faces the centre along whichever axis the plot centre lies farther out on, and
        // ties pick east or west. Example: plot (5, 27) has centre (8, 30), so the door goes in
        // the north wall at z1.
        class_2350 side = Math.abs(mz) > Math.abs(mx)
                ? (mz > 0 ? class_2350.field_11043 : class_2350.field_11035)
                : (mx > 0 ? class_2350.field_11039 : class_2350.field_11034);
        // Height 4 with window top 2 gives windows at y2 only. The 3-high opening is refilled by
        // the two door halves and the wall block at y3.
        building(x1, z1, x2, z2, 4, s.floor(), s.wall(), s.pillar(), 2, side, 1, s.stair(), s.ridge());
        // Picks the wall named by side, at the plot's middle on the other axis, matching the
        // one-wide opening building() cut.
        int dx = side.method_10148() != 0 ? (side == class_2350.field_11034 ? x2 : x1) : mx;
        int dz = side.method_10165() != 0 ? (side == class_2350.field_11043 ? z1 : z2) : mz;
        // door, with the wall closed again above it
        door(dx, dz, side, s.door());
        set(dx, 3, dz, s.wall());
        // outdoor spot just outside the door, with a lantern beside it
        class_2338 out = abs(dx + side.method_10148(), 1,
                dz + side.method_10165());
        // The spot is one step outward from the door. The lantern goes one block further across
        // the door's axis so it doesn't stand on the spot.
        doorSpots.add(out);
        set(dx + side.method_10148() + (side.method_10166() == class_2350.class_2351.field_11051 ? 1 : 0), 1,
                dz + side.method_10165() + (side.method_10166() == class_2350.class_2351.field_11048 ? 1 : 0),
                class_2246.field_16541);
        // bed along the back corner, head to the east
        class_2350 bedFacing = class_2350.field_11034;
        set(x1 + 2, 1, z1 + 1, class_2246.field_10069.method_9564()
                .method_11657(class_2244.field_11177, bedFacing)
                .method_11657(class_2244.field_9967, class_2742.field_12560));
        set(x1 + 1, 1, z1 + 1, class_2246.field_10069.method_9564()
                .method_11657(class_2244.field_11177, bedFacing)
                .method_11657(class_2244.field_9967, class_2742.field_12557));
        set(x2 - 1, 1, z2 - 1, WORKSTATIONS[random.method_43048(WORKSTATIONS.length)]);
        set(x2 - 1, 1, z1 + 1, class_2246.field_16541);
    }

    /** A garden plot with random plants around a small tree. */
    private void garden(int x1, int z1) {
        for (int x = x1; x <= x1 + 6; x++)
            for (int z = z1; z <= z1 + 6; z++) {
                // Draws below 0.12, 0.24, 0.32 and 0.55 each pick a plant; higher draws leave the
                // block empty.
                float f = random.method_43057();
                if (f < 0.12f) set(x, 1, z, class_2246.field_10449);
                else if (f < 0.24f) set(x, 1, z, class_2246.field_9995);
                else if (f < 0.32f) set(x, 1, z, class_2246.field_10554);
                else if (f < 0.55f) set(x, 1, z, class_2246.field_10479);
            }
        // a small tree in the middle
        int tx = x1 + 3, tz = z1 + 3;
        class_2680 leaves = class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true);
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                for (int y = 3; y <= 6; y++) {
                    // Leaves are 5x5 without corners at y3..4 and 3x3 at y5..6.
                    int w = y >= 5 ? 1 : 2;
                    if (Math.abs(x) <= w && Math.abs(z) <= w && !(Math.abs(x) == 2 && Math.abs(z) == 2))
                        set(tx + x, y, tz + z, leaves);
                }
        // The trunk is filled after the leaves so it replaces them in its column up to y5.
        fill(tx, 1, tz, tx, 5, tz, class_2246.field_10431.method_9564()); // trunk
        set(x1, 1, z1 + 6, class_2246.field_16541);
    }

    // --- Plot placement, walls & gates ---

    private boolean blocked(int x1, int z1, int x2, int z2) {
        for (Rect r : reserved) {
            // A margin of 2 also keeps the plot's path ring, two blocks out, off the reserved
            // area.
            if (r.overlaps(x1, z1, x2, z2, 2)) return true;
        }
        // keep plots off the main roads along both axes
        if (Math.abs(x1 + 3) < 8 || Math.abs(z1 + 3) < 8) return true;
        // and away from the plaza
        double d = Math.sqrt(Math.pow((x1 + x2) / 2.0, 2) + Math.pow((z1 + z2) / 2.0, 2));
        // Plot centres closer than 20 to the city centre are refused. The axis check above rejects
        // centres within 7 of a road axis. The nearest allowed origin is 5, whose path at 3 runs
        // right beside the 5-wide road.
        return d < PLAZA_RADIUS + 7;
    }

    /** Perimeter walls with crenellations, three gates, four corner towers and
     *  lanterns along the inside. */
    private void walls() {
        int r = RADIUS;
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) {
                // Chebyshev distance gives a square ring. m from r-2 to r makes the wall three
                // blocks thick, at 54..56.
                int m = Math.max(Math.abs(x), Math.abs(z));
                if (m < r - 2) continue;
                for (int y = 0; y <= 13; y++) {
                    class_2248 b;
                    // The bottom two rows and the top row use one block. The rows between draw per
                    // block: below 0.1 gives one block, below 0.18 another, otherwise a third.
                    if (y == 0 || y == 1 || y == 13) b = class_2246.field_28892;
                    else {
                        float f = random.method_43057();
                        b = f < 0.1f ? class_2246.field_10065
                                : f < 0.18f ? class_2246.field_10416 : class_2246.field_10056;
                    }
                    set(x, y, z, b);
                }
                // Crenellations stand only on the outer face, on alternate blocks.
                if (m == r && ((x + z) & 1) == 0) set(x, 14, z, class_2246.field_10252);
            }
        // Gates run after the wall so their air and threshold replace it.
        gate(class_2350.field_11034); // east
        gate(class_2350.field_11039); // west
        gate(class_2350.field_11035); // south
        // (no north gate: the north road ends at the hall)
        for (int sx : new int[]{-1, 1})
            for (int sz : new int[]{-1, 1})
                tower(sx * (r - 1), sz * (r - 1), 5, 22, true);
        // lanterns along the walls
        for (int t = -r + 8; t <= r - 8; t += 8) {
            set(t, 5, r - 3, class_2246.field_16541.method_9564());
            set(t, 4, r - 3, class_2246.field_10056);
            set(t, 5, -(r - 3), class_2246.field_16541.method_9564());
            set(t, 4, -(r - 3), class_2246.field_10056);
            set(r - 3, 4, t, class_2246.field_10056);
            set(r - 3, 5, t, class_2246.field_16541.method_9564());
            set(-(r - 3), 4, t, class_2246.field_10056);
            set(-(r - 3), 5, t, class_2246.field_16541.method_9564());
        }
    }

    /** Opens a 5-wide gate through walls along {@code side}, guarded by two towers. */
    private void gate(class_2350 side) {
        int r = RADIUS;
        boolean alongX = side.method_10166() == class_2350.class_2351.field_11048;
        int sign = side.method_10171() == class_2350.class_2352.field_11056 ? 1 : -1;
        // cut through the full wall thickness, 5 blocks wide and 7 high
        for (int t = r - 2; t <= r; t++)
            for (int o = -2; o <= 2; o++) {
                // The opening is 5 wide to match the road and covers the full wall thickness
                // r-2..r.
                int x = alongX ? sign * t : o;
                int z = alongX ? o : sign * t;
                for (int y = 1; y <= 7; y++) set(x, y, z, class_2246.field_10124);
                set(x, 0, z, class_2246.field_10093); // threshold
                set(x, 8, z, class_2246.field_10552);
            }
        // flanking towers at the gate, each with a guard spot inside the wall
        for (int s : new int[]{-1, 1}) {
            // Towers centre on the wall's middle row r-1, six blocks off the road axis. With half
            // 3 their sides at ±3 frame the ±2 opening.
            int tx = alongX ? sign * (r - 1) : s * 6;
            int tz = alongX ? s * 6 : sign * (r - 1);
            tower(tx, tz, 3, 18, false);
            // Guard spots lie inside the wall at r-6 = 50, four blocks off the axis.
            guardSpots.add(abs(alongX ? sign * (r - 6) : s * 4, 1,
                    alongX ? s * 4 : sign * (r - 6)));
        }
        // ladder up the inside of the wall beside the gate
        class_2350 inward = side.method_10153();
        // The ladder sits against the wall's inner face (r-3), eleven blocks off the axis, clear
        // of the gate tower, which reaches offset 9.
        int lx = alongX ? sign * (r - 3) : 11;
        int lz = alongX ? 11 : sign * (r - 3);
        for (int y = 1; y <= 13; y++) set(lx, y, lz, class_2246.field_9983.method_9564()
                .method_11657(class_2399.field_11253, inward));
    }

    /** Hollow tower on the wall line, topped with a lantern; roofed ones get a
     *  stepped pyramid roof under it. */
    private void tower(int tx, int tz, int half, int height, boolean roof) {
        // Edge columns and the floor and cap layers are solid. Inside, only y14 and up is cleared,
        // so below that the wall blocks painted earlier remain.
        for (int x = tx - half; x <= tx + half; x++)
            for (int z = tz - half; z <= tz + half; z++) {
                boolean edge = Math.abs(x - tx) == half || Math.abs(z - tz) == half;
                for (int y = 0; y <= height; y++) {
                    class_2248 b = y < 6 ? class_2246.field_28900
                            : (y == height ? class_2246.field_28892 : class_2246.field_10056);
                    if (edge || y == 0 || y == height) set(x, y, z, b);
                    else if (y >= 14) set(x, y, z, class_2246.field_10124);
                }
                if (edge && ((x + z) & 1) == 0) set(x, height + 1, z, class_2246.field_10252);
                // Arrow slits sit at the centre of each face, 4 and 5 below the cap.
                if (edge && (Math.abs(x - tx) == 0 || Math.abs(z - tz) == 0)) {
                    set(x, height - 4, z, class_2246.field_10124); // arrow slits
                    set(x, height - 5, z, class_2246.field_10124);
                }
            }
        if (roof) {
            // stepped pyramid roof topped with a lantern
            for (int k = 0; k <= half; k++) {
                // Each layer shrinks by one. With half 5 this runs from 11x11 at height+2 to a
                // single block at height+7, with the cap block and lantern above it.
                int w = half - k;
                fill(tx - w, height + 2 + k, tz - w, tx + w, height + 2 + k, tz + w,
                        class_2246.field_28896.method_9564());
            }
            set(tx, height + 3 + half, tz, class_2246.field_10205);
            set(tx, height + 4 + half, tz, class_2246.field_16541);
        } else {
            set(tx, height + 1, tz, class_2246.field_16541);
        }
    }
}
