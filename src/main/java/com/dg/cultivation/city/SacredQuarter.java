package com.dg.cultivation.city;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2399;
import net.minecraft.class_2510;
import net.minecraft.class_2533;
import net.minecraft.class_2546;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_2758;
import net.minecraft.class_2760;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3749;
import net.minecraft.class_3922;
import net.minecraft.class_5544;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_8242;

/** Builds (and repairs) the Sacred Quarter of Glory City, north of the old city.
 *
 *  <p>Geometry works in offsets FROM THE CITY CENTER (dx = absolute x - center x, same for z), so
 *  the entire layout moves with the city.
 *
 *  <p>Layout: an outer wall with towers to the north and sides, an archway through the old city wall
 *  on each side, an avenue along the compounds' fronts, and three family compounds: Ye in the
 *  middle, Duan to the east, Shen to the west. */
public final class SacredQuarter {

    public static final int SOUTH = -57;
    public static final int NORTH = -112;
    static final int AVENUE = -61;          // the cobbled avenue runs dz -63..-59
    static final int FRONT = -66;           // the compounds' front (gate) wall
    static final int BACK = -106;           // the compounds' back wall

    /** Offsets (dx, dz) from the city centre of the Duan cellar ladder and the Duan hall. */
    public static final int CELLAR_X = 44, CELLAR_Z = -92;
    /**
     * The cellar chest sits at this offset, five blocks below ground level.
     */
    public static final int ALTAR_X  = 36, ALTAR_Z  = -96;

    private final class_3218 world;
    private final int cx, by, cz;
    private final class_5819 random;
    private boolean repair;

    private SacredQuarter(class_3218 world, CityState state) {
        this.world = world;
        this.cx = state.centerX;
        this.by = state.baseY;
        this.cz = state.centerZ;
        // The seed depends only on the city centre, and the long arithmetic keeps it from
        // overflowing int; a centre of (100, -200) gives 2900. The wall and planted-row patterns
        // are therefore the same on every build of a given city.
        this.random = class_5819.method_43049(state.centerX * 31L + state.centerZ);
    }

    // ---- world / block helpers ----

    /** Is (x,z) inside the Sacred Quarter footprint? */
    static boolean contains(CityState state, double x, double z) {
        // The 0.5 shift makes a coordinate of centre + 0.5 count as offset 0. The bounds reach the
        // corner towers' outer edges: x ±(55 + 5) = ±60 and z -111 - 5 = -116.
        double dx = x - state.centerX - 0.5, dz = z - state.centerZ - 0.5;
        return Math.abs(dx) <= 60 && dz >= -116 && dz <= -55;
    }

    /** Build the whole quarter: land, walls, archways, avenue, all three compounds. */
    public static void build(class_3218 world, CityState state) {
        SacredQuarter q = new SacredQuarter(world, state);
        // The order matters. ground() clears y 1..32, so it must run before anything stands. The
        // archways cut through the walls already placed. The compounds come after the avenue so
        // their gate paths pave over it.
        q.ground(); q.walls(); q.openOldWall(); q.avenue();
        q.ye(); q.duan(); q.shen();
        // Marked as expanded only after every part has been placed.
        state.expanded = true;
        state.method_80();
        Cultivation.LOGGER.info("Glory City: the Sacred Quarter is built");
    }

    /** Rebuild one family's compound. */
    public static void repair(class_3218 world, CityState state, Family family) {
        SacredQuarter q = new SacredQuarter(world, state);
        q.repair = true;
        // A repair rebuilds only one compound. The ground, walls, archways and avenue are left
        // untouched.
        switch (family) {
            case YE -> q.ye();
            case DUAN -> {
                q.duan();
                // once Duan is exposed, the rebuilt estate's banners are seized again
                if (FamilyFavor.get(world).duanExposed)
                    FamilyQuests.seizeDuanBanners(world, state);
            }
            case SHEN -> q.shen();
        }
        Cultivation.LOGGER.info("Glory City: the {} estate is rebuilt", family.displayName);
    }

    /**
     * x and z are offsets from the city centre, y from baseY; y 0 is the ground layer.
     */
    class_2338 abs(int x, int y, int z) { return new class_2338(cx + x, by + y, cz + z); }

    void set(int x, int y, int z, class_2680 state) {
        world.method_8652(abs(x, y, z), state, 18);
    }

    void set(int x, int y, int z, class_2248 block) { set(x, y, z, block.method_9564()); }

    /**
     * Corners may come in any order, and both ends are inclusive.
     */
    void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    set(x, y, z, state);
    }

    void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2248 block) {
        fill(x1, y1, z1, x2, y2, z2, block.method_9564());
    }

    /** A lamp post: three blocks of post with a lantern on top. */
    void lampPost(int x, int z, class_2248 post) {
        fill(x, 1, z, x, 3, z, post);
        set(x, 4, z, class_2246.field_16541);
    }

    /** A wall banner facing the given way. */
    void banner(int x, int y, int z, class_2248 banner, class_2350 facing) {
        set(x, y, z, banner.method_9564().method_11657(class_2546.field_11722, facing));
    }

    /** A two-block door facing the given way. */
    void door(int x, int z, class_2350 facing, class_2248 door) {
        set(x, 1, z, door.method_9564().method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10946, class_2756.field_12607));
        set(x, 2, z, door.method_9564().method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10946, class_2756.field_12609));
    }

    void sign(int x, int y, int z, class_2350 facing, String l1, String l2, class_1767 color) {
        set(x, y, z, class_2246.field_10265.method_9564().method_11657(class_2551.field_11726, facing));
        // The text is written only if the placed block carries a sign entity.
        if (world.method_8321(abs(x, y, z)) instanceof class_2625 sign) {
            sign.method_49840(new class_8242()
                    .method_49857(1, class_2561.method_43470(l1))
                    .method_49857(2, class_2561.method_43470(l2))
                    .method_49862(color)
                    .method_49867(true), true);
        }
    }

    /** An enterable manor hall: posts at the corners and every four blocks, windows between them,
     *  and a stair gable roof starting at height {@code h}. The door gap is cut on the +Z side. */
    void manor(int x1, int z1, int x2, int z2, int h, class_2248 floor, class_2248 wall,
               class_2248 pillar, class_2248 stair, class_2248 ridge) {
        fill(x1, 0, z1, x2, 0, z2, floor);                               // the floor
        // The clearing reaches h + 9 because that is where the ridge of a 17-deep hall lands (see
        // the roof loop below).
        fill(x1 + 1, 1, z1 + 1, x2 - 1, h + 9, z2 - 1, class_2246.field_10124); // clear the inside

        for (int x = x1; x <= x2; x++) for (int z = z1; z <= z2; z++) {
            boolean ex = (x == x1 || x == x2), ez = (z == z1 || z == z2);
            if (!ex && !ez) continue;
            // Along is measured from x1 on the z-edges and from z1 on the x-edges. For x 26..46
            // the posts stand at 26, 30, ... 46. The far corners are posts through ex && ez even
            // when the length isn't a multiple of 4.
            int along = ez ? x - x1 : z - z1;
            boolean post = (ex && ez) || along % 4 == 0;
            for (int y = 1; y <= h; y++) {
                if (post) set(x, y, z, pillar);
                else if (along % 4 == 2 && y >= 2 && y <= h - 2) set(x, y, z, class_2246.field_10285); // windows
                else set(x, y, z, wall);
            }
        }
        // the door gap on the +Z side
        int mx = (x1 + x2) / 2;
        // The door gap is 3 wide and 3 high, centred on the +Z wall and cut after the walls are
        // placed.
        for (int d = -1; d <= 1; d++) for (int y = 1; y <= 3; y++) set(mx + d, y, z2, class_2246.field_10124);

        // stair gable roof with an overhang, a ridge row at the peak
        int k = 0;
        while (true) {
            // The roof steps one block inward and one up per row, starting one block outside each
            // end wall. For the halls here (z -102..-86) the two rows meet at k = 9 (zn = zs =
            // -94), so the ridge sits at h + 9.
            int zn = z1 - 1 + k, zs = z2 + 1 - k, yy = h + k;
            if (zn > zs) break;
            for (int x = x1 - 1; x <= x2 + 1; x++) {
                if (zn == zs) set(x, yy, zn, ridge);
                else {
                    set(x, yy, zn, stair.method_9564().method_11657(class_2510.field_11571, class_2350.field_11035));
                    set(x, yy, zs, stair.method_9564().method_11657(class_2510.field_11571, class_2350.field_11043));
                }
            }
            // Stop once the rows have met or are adjacent. With an even gap between the walls
            // there is no ridge row, only two facing stair rows.
            if (zn >= zs - 1) break;
            // Row k = 0 sits on the walls' top course (y = h), so it is skipped to keep the posts
            // there. Higher rows fill the triangle under the stairs at both ends.
            if (k > 0) for (int z = zn + 1; z < zs; z++) { set(x1, yy, z, wall); set(x2, yy, z, wall); } // the gable end walls
            k++;
        }
        // interior: hanging lanterns along the middle of the ceiling
        for (int x = x1 + 3; x <= x2 - 3; x += 6)
            set(x, h, (z1 + z2) / 2, class_2246.field_16541.method_9564()
                    .method_11657(class_3749.field_16545, true));
    }

    /** The shared compound: a walled yard from BACK to FRONT with a gate in the middle of the front
     *  wall, banners and lanterns outside it and a path toward the avenue. Facing south (+z). */
    void compound(int x1, int x2, class_2248 wall, class_2248 cap, class_2248 banner) {
        // The wall loop runs from back to back + 40, so its far edge is the gate wall only while
        // FRONT == BACK + 40 (-106 + 40 = -66).
        int back = BACK, front = FRONT;
        // the surrounding wall, four blocks high, with a cap course
        for (int x = x1; x <= x2; x++) for (int z = back; z <= back + 40; z++) {
            if (x == x1 || x == x2 || z == back || z == back + 40) {
                fill(x, 1, z, x, 4, z, wall);
                set(x, 5, z, cap);
            }
        }
        int mx = (x1 + x2) / 2;
        // the gate: a 3-wide opening between raised posts, with a cap course on top
        fill(mx - 1, 1, front, mx + 1, 3, front, class_2246.field_10124);
        fill(mx - 3, 1, front, mx - 2, 6, front, wall);
        fill(mx + 2, 1, front, mx + 3, 6, front, wall);
        fill(mx - 3, 7, front, mx + 3, 7, front, cap);
        // the wall above the opening, banners and lanterns on the outside
        fill(mx - 1, 4, front, mx + 1, 6, front, wall);
        banner(mx - 2, 4, front + 1, banner, class_2350.field_11035);
        banner(mx + 2, 4, front + 1, banner, class_2350.field_11035);
        set(mx - 4, 6, front + 1, class_2246.field_16541);
        set(mx + 4, 6, front + 1, class_2246.field_16541);
        // The path runs from just inside the gate (-67) to -60, across most of the avenue
        // (-63..-59), which it overwrites.
        fill(mx - 1, 0, front - 1, mx + 1, 0, front + 6, class_2246.field_10093); // the path to the avenue
    }

    /** Place a family's hall block and set up its head and steward positions. */
    void hall(Family f, int x, int z, int headX, int headZ, int stewardX, int stewardZ) {
        set(x, 1, z, Family.HALL);
        // The head and steward positions are stored as absolute positions at y 1.
        if (world.method_8321(abs(x, 1, z)) instanceof Family.HallBlockEntity hall)
            hall.setUp(f, abs(headX, 1, headZ), abs(stewardX, 1, stewardZ));
    }

    // ---- the quarter itself ----

    private void ground() {
        int r = 56;
        for (int x = -r - 2; x <= r + 2; x++) for (int z = -114; z <= SOUTH; z++) {
            // leave the outer side strips next to the old city alone
            if (Math.abs(x) >= r - 6 && z >= -r - 4) continue;
            // clear everything above the ground, then lay grass
            for (int y = 1; y <= 32; y++) {
                class_2338 p = abs(x, y, z);
                if (!world.method_8320(p).method_26215()) world.method_8652(p, class_2246.field_10124.method_9564(), 18);
            }
            set(x, 0, z, class_2246.field_10219);
            // fill below with dirt, then stone, until solid dry ground is reached
            for (int y = -1; y >= -24; y--) {
                class_2338 p = abs(x, y, z);
                class_2680 state = world.method_8320(p);
                // The search stops only below y = -3, so the three layers under the grass are
                // always dirt. It goes at most 24 layers down.
                boolean reachedRock = y < -3 && state.method_26216(world, p)
                        && state.method_26227().method_15769();
                if (reachedRock) break;
                set(x, y, z, y >= -3 ? class_2246.field_10566 : class_2246.field_10340);
            }
        }
    }

    private void walls() {
        int r = 56;
        // the wall body with battlements on top
        for (int x = -r; x <= r; x++) for (int z = NORTH; z <= SOUTH; z++) {
            // The north band is three deep (z -112..-110); the side bands cover |x| 54..56.
            boolean north = z <= NORTH + 2, side = Math.abs(x) >= r - 2;
            if (!north && !side) continue;
            for (int y = 0; y <= 13; y++) {
                class_2248 block;
                if (y <= 1 || y == 13) block = class_2246.field_28892;
                else {
                    // One roll is drawn per block in loop order. Changing the loop bounds or their
                    // order reshuffles the pattern of every later block.
                    float roll = random.method_43057();
                    block = roll < 0.10F ? class_2246.field_10065 : (roll < 0.18F ? class_2246.field_10416 : class_2246.field_10056);
                }
                set(x, y, z, block);
            }
            // Battlements stand only on the outer faces, on every other block.
            if ((z == NORTH || Math.abs(x) == r) && ((x + z) & 1) == 0) set(x, 14, z, class_2246.field_10252);
        }
        // towers: two large corner towers and a smaller middle one
        for (int sx : new int[]{-1, 1}) tower(sx * (r - 1), NORTH + 1, 5, 22);
        tower(0, NORTH + 1, 3, 18);
        // lanterns along the inner faces of the walls
        for (int t = -r + 8; t <= r - 8; t += 8) {
            set(t, 4, NORTH + 3, class_2246.field_10056); set(t, 5, NORTH + 3, class_2246.field_16541);
        }
        // Side-wall lanterns hang at x ±53, the inner face, at z -104, -96, ... -64.
        for (int z = NORTH + 8; z <= AVENUE; z += 8) for (int sx : new int[]{-1, 1}) {
            set(sx * (r - 3), 4, z, class_2246.field_10056); set(sx * (r - 3), 5, z, class_2246.field_16541);
        }
    }

    private void tower(int tx, int tz, int half, int height) {
        for (int x = tx - half; x <= tx + half; x++) for (int z = tz - half; z <= tz + half; z++) {
            boolean edge = Math.abs(x - tx) == half || Math.abs(z - tz) == half;
            for (int y = 0; y <= height; y++) {
                class_2248 b = y < 6 ? class_2246.field_28900 : (y == height ? class_2246.field_28892 : class_2246.field_10056);
                // The shell and the floor and roof layers are filled. Inside, the wall body below
                // y 14 is kept and everything above it is hollowed.
                if (edge || y == 0 || y == height) set(x, y, z, b);
                else if (y >= 14) set(x, y, z, class_2246.field_10124);   // hollow upper part
            }
            if (edge && ((x + z) & 1) == 0) set(x, height + 1, z, class_2246.field_10252);
        }
        // Only the large towers get the stepped roof. For half 5 and height 22 it rises from y 24
        // to 29, with the gold at 30 and the lantern at 31.
        if (half >= 5) {
            // a stepped pyramid roof with a gold block and a lantern on top
            for (int k = 0; k <= half; k++)
                fill(tx - (half - k), height + 2 + k, tz - (half - k), tx + (half - k), height + 2 + k,
                        tz + (half - k), class_2246.field_28896.method_9564());
            set(tx, height + 3 + half, tz, class_2246.field_10205);
            set(tx, height + 4 + half, tz, class_2246.field_16541);
        } else {
            set(tx, height + 1, tz, class_2246.field_16541);
        }
    }

    /** Cut an archway through the old city wall on each side, where the least stands in the way just
     *  inside the old city. */
    private void openOldWall() {
        int r = 56; // matches walls()
        for (int sx : new int[]{-1, 1}) {
            // pick the stretch with the fewest solid blocks behind the wall
            int best = sx * 34, bestScore = Integer.MAX_VALUE;
            // Candidate centres run 20..48 from the middle on each side. The strict < keeps the
            // first lowest score, so ties go to the stretch nearest the centre.
            for (int c = 20; c <= 48; c++) {
                int gx = sx * c, score = 0;
                // Each candidate counts non-empty blocks in a box 5 wide, z -53..-48 and y 1..3,
                // i.e. at most 90 blocks.
                for (int x = gx - 2; x <= gx + 2; x++) for (int z = -r + 3; z <= -r + 8; z++)
                    for (int y = 1; y <= 3; y++)
                        if (!world.method_8320(abs(x, y, z)).method_26215()) score++;
                if (score < bestScore) { bestScore = score; best = gx; }
            }
            int gx = best;
            // The archway spans z -57..-54, cut y 1..7 with the path at y 0 and the lintel at y 8.
            for (int z = -r - 1; z <= -r + 2; z++) for (int x = gx - 2; x <= gx + 2; x++) {
                fill(x, 1, z, x, 7, z, class_2246.field_10124);         // the opening, path below, lintel above
                set(x, 0, z, class_2246.field_10093);
                set(x, 8, z, class_2246.field_10552);
            }
            // pillars on either side with lanterns on top
            for (int s : new int[]{-3, 3}) {
                fill(gx + s, 1, -r - 1, gx + s, 9, -r + 2, class_2246.field_28892);
                set(gx + s, 10, -r - 1, class_2246.field_16541);
                set(gx + s, 10, -r + 2, class_2246.field_16541);
            }
            // path toward the avenue, and on open ground just inside the old city
            fill(gx - 2, 0, -59, gx + 2, 0, -r - 2, class_2246.field_10093);
            // Paving just inside the old city (z -53..-51) goes down only where y 1 and 2 are both
            // empty, so nothing standing there is dug under.
            for (int z = -r + 3; z <= -r + 5; z++) for (int x = gx - 1; x <= gx + 1; x++) {
                boolean open = world.method_8320(abs(x, 1, z)).method_26215()
                        && world.method_8320(abs(x, 2, z)).method_26215();
                if (open) set(x, 0, z, class_2246.field_10093);
            }
            Cultivation.LOGGER.info("Glory City: archway in the old north wall at x {}", gx);
        }
    }

    /** The avenue along the compounds' fronts with lamp posts, and the planted rows between the
     *  compounds. */
    private void avenue() {
        for (int x = -50; x <= 50; x++) for (int z = -63; z <= -59; z++)
            set(x, 0, z, Math.abs(z - AVENUE) <= 1 ? class_2246.field_10093 : class_2246.field_10056);
        // Among the multiples of 8 in -50..50, only x = 0 fails |x| % 18 > 3. That keeps the Ye
        // gate path free of lamp posts.
        for (int x = -50; x <= 50; x++) if (Math.floorMod(x, 8) == 0 && Math.abs(x) % 18 > 3) {
            lampPost(x, AVENUE - 4, class_2246.field_10132); lampPost(x, AVENUE + 4, class_2246.field_10132);
        }
        // The planted rows at x ±18 fall in the gaps between compounds: Ye ends at ±16, Duan
        // starts at 20 and Shen ends at -20.
        for (int sx : new int[]{-18, 18}) for (int z = BACK; z <= FRONT; z++) {
            set(sx, 0, z, class_2246.field_10219);
            // floorMod keeps the every-fourth spacing regular across negative z.
            if (Math.floorMod(z, 4) == 0) set(sx, 1, z, random.method_43056() ? class_2246.field_10573 : class_2246.field_10548);
        }
    }

    // ---- the three halls ----

    private void ye() {
        int x1 = -16, x2 = 16;
        compound(x1, x2, class_2246.field_23868, class_2246.field_28892, class_2246.field_10139);

        // the main hall
        manor(-12, -102, 12, -86, 8, class_2246.field_28892, class_2246.field_23868, class_2246.field_28900, class_2246.field_28897, class_2246.field_28896);
        // The carpet runs from the altar to just inside the door gap at z -86.
        for (int z = -100; z <= -87; z++) set(0, 1, z, class_2246.field_10536);    // the carpet leads from the door
        fill(-2, 1, -101, 2, 1, -101, class_2246.field_10153);
        set(0, 2, -101, class_2246.field_10205);
        set(0, 1, -100, class_2246.field_10451.method_9564().method_11657(class_2510.field_11571, class_2350.field_11043));
        for (int x : new int[]{-9, -6, 6, 9}) {                       // lit candles on either side
            set(x, 1, -101, class_2246.field_16330);
            set(x, 2, -100, class_2246.field_27099.method_9564().method_11657(class_5544.field_27175, true));
            set(x, 1, -100, class_2246.field_10237);
        }
        // The head stands at (0, -98) and the steward at (-8, -90), both at y 1.
        hall(Family.YE, 0, -96, 0, -98, -8, -90);

        // a path to the gate and a round pond with a pillar
        for (int z = -85; z <= -67; z++) fill(-1, 0, z, 1, 0, z, class_2246.field_9978.method_9564());
        // Pond centre (0, -77). Cells with a distance up to 4.4 become water, from 4.4 to 5.4 the
        // rim. For example (4, -77) gives water and (5, -77) the rim. The pond is laid after the
        // path, so it replaces the path where they cross.
        for (int x = -6; x <= 6; x++) for (int z = -82; z <= -72; z++) {
            double d = Math.sqrt(x * x + (z + 77) * (z + 77));
            if (d > 5.4) continue;
            if (d > 4.4) { set(x, 0, z, class_2246.field_23868); set(x, 1, z, class_2246.field_10237); } // the rim
            else { set(x, -1, z, class_2246.field_23868); set(x, 0, z, class_2246.field_10382); }      // the pond
        }
        fill(0, -1, -77, 0, 3, -77, class_2246.field_10437.method_9564()); // pillar in the pond
        set(0, 4, -77, class_2246.field_10205); set(0, 5, -77, class_2246.field_16541);

        // the west plot
        for (int x = -14; x <= -8; x++) for (int z = -84; z <= -69; z++)
            set(x, 0, z, class_2246.field_10102);
        for (int z = -82; z <= -71; z += 4) {
            set(-11, 1, z, class_2246.field_10359); set(-11, 2, z, class_2246.field_22422);
        }

        // the east pavilion
        fill(8, 0, -84, 14, 0, -76, class_2246.field_28892);
        for (int[] p : new int[][]{{8, -84}, {14, -84}, {8, -76}, {14, -76}}) fill(p[0], 1, p[1], p[0], 4, p[1], class_2246.field_10437);
        fill(7, 5, -85, 15, 5, -75, class_2246.field_28896);
        fill(9, 6, -83, 13, 6, -77, class_2246.field_28896);
        set(11, 1, -82, class_2246.field_16330);
        set(11, 1, -80, class_2246.field_10044); set(11, 2, -80, class_2246.field_27099.method_9564().method_11657(class_5544.field_27175, true));

        // The sign hangs outside the gate wall at y 5, above the opening and the banners.
        sign(0, 5, FRONT + 1, class_2350.field_11035, "Ye Family", "~ City Lord ~", class_1767.field_7947);
    }

    private void duan() {
        int x1 = 20, x2 = 52;
        compound(x1, x2, class_2246.field_23874, class_2246.field_23873, class_2246.field_10054);
        // manor() refloors y 0 across x 26..46, which covers the top of the ladder shaft at
        // CELLAR_X. That is why the trapdoor is always placed after this call, on repair too.
        manor(26, -102, 46, -86, 7, class_2246.field_10075, class_2246.field_23874, class_2246.field_10010, class_2246.field_10616, class_2246.field_10075);
        fill(34, 1, -101, 38, 1, -101, class_2246.field_23873);
        set(36, 1, -100, class_2246.field_10616.method_9564().method_11657(class_2510.field_11571, class_2350.field_11043));
        for (int z = -100; z <= -88; z += 3) { set(28, 1, z, class_2246.field_16328); set(44, 1, z, class_2246.field_10504); }
        hall(Family.DUAN, 36, -96, 36, -99, 30, -90);

        // the hidden cellar under the hall, reached by a trapdoor and a ladder at (CELLAR_X, CELLAR_Z)
        if (repair) {
            // on repair only the top of the ladder and the trapdoor are restored
            set(CELLAR_X, -1, CELLAR_Z, class_2246.field_9983.method_9564()
                    .method_11657(class_2399.field_11253, class_2350.field_11039));
            set(CELLAR_X, 0, CELLAR_Z, class_2246.field_10246.method_9564()
                    .method_11657(class_2533.field_11625, class_2760.field_12619)
                    .method_11657(class_2533.field_11177, class_2350.field_11039));
        } else {
            // Only the first build digs and stocks the cellar. A repair leaves it as it stands, so
            // the chest and the pact letter are never put back.
            fill(30, -7, -100, 44, -1, -88, class_2246.field_23874);
            // The hollow is one block inside the shell: x 31..43, y -6..-2, z -99..-89.
            fill(31, -6, -99, 43, -2, -89, class_2246.field_10124);
            // The shaft at (CELLAR_X, CELLAR_Z) lies in the cellar's east shell, so it is cleared
            // from the cellar floor up through the hall floor.
            for (int y = -6; y <= 0; y++) set(CELLAR_X, y, CELLAR_Z, class_2246.field_10124);
            for (int y = -6; y <= -1; y++) set(CELLAR_X, y, CELLAR_Z,
                    class_2246.field_9983.method_9564().method_11657(class_2399.field_11253, class_2350.field_11039));
            set(CELLAR_X + 1, -3, CELLAR_Z, class_2246.field_23874); // backing block for the ladder
            set(CELLAR_X, 0, CELLAR_Z, class_2246.field_10246.method_9564()
                    .method_11657(class_2533.field_11625, class_2760.field_12619)
                    .method_11657(class_2533.field_11177, class_2350.field_11039));

            // a chest with the pact letter, spirit stones and empty crystals
            fill(34, -6, -97, 38, -6, -95, class_2246.field_22423);
            set(ALTAR_X, -5, ALTAR_Z, class_2246.field_10034);
            // The chest is stocked only if the placed block really holds a chest; slots 11, 13 and
            // 15 get the three stacks.
            if (world.method_8321(abs(ALTAR_X, -5, ALTAR_Z)) instanceof class_2595 chest) {
                chest.method_5447(13, FamilyQuests.pactLetter());
                chest.method_5447(11, new class_1799(SpiritStones.STONE, 12));
                chest.method_5447(15, new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL, 6));
            }
            set(ALTAR_X - 2, -5, ALTAR_Z, class_2246.field_22110);
            set(ALTAR_X + 2, -5, ALTAR_Z, class_2246.field_22110);
            // hanging lanterns under the cellar ceiling
            for (int x = 32; x <= 42; x += 5) set(x, -2, CELLAR_Z - 2, class_2246.field_22110.method_9564().method_11657(class_3749.field_16545, true));
        }

        // a walled outbuilding
        fill(23, 0, -84, 33, 0, -70, class_2246.field_10075);
        for (int x = 23; x <= 33; x++) for (int z = -84; z <= -70; z++) {
            if (x == 23 || x == 33 || z == -84 || z == -70) fill(x, 1, z, x, 4, z, x == 23 || x == 33 ? class_2246.field_10010 : class_2246.field_23874);
        }
        // This opening is in the south wall at z -70.
        fill(27, 1, -70, 29, 3, -70, class_2246.field_10124);          // entrance on the south side
        fill(22, 5, -85, 34, 5, -69, class_2246.field_10500);          // the roof
        for (int z = -82; z <= -73; z += 3) {
            set(25, 1, z, class_2246.field_16328);
            set(31, 1, z, class_2246.field_10034); set(31, 2, z, class_2246.field_16328);
        }
        // A 3-by-3 grid at x 38, 43, 48 and z -82, -77, -72; the extra blocks sit one step
        // diagonally inward from each.
        for (int x = 38; x <= 48; x += 5) for (int z = -82; z <= -72; z += 5) { // a grid of unlit campfires
            set(x, 0, z, class_2246.field_22090);
            set(x, 1, z, class_2246.field_23860.method_9564().method_11657(class_3922.field_17353, false));
            set(x + 1, 1, z + 1, class_2246.field_10428);
            set(x + 1, 0, z + 1, class_2246.field_10253);
        }

        sign(36, 5, FRONT + 1, class_2350.field_11035, "Duan Family", "", class_1767.field_7945);
    }

    private void shen() {
        int x1 = -52, x2 = -20;
        compound(x1, x2, class_2246.field_27114, class_2246.field_42751, class_2246.field_10372);
        manor(-46, -102, -26, -86, 7, class_2246.field_42751, class_2246.field_27114, class_2246.field_42729, class_2246.field_42744, class_2246.field_42751);
        fill(-38, 1, -101, -34, 1, -101, class_2246.field_27114);
        set(-36, 1, -100, class_2246.field_42744.method_9564().method_11657(class_2510.field_11571, class_2350.field_11043));
        for (int z = -100; z <= -88; z += 3) { set(-44, 1, z, class_2246.field_10333); set(-28, 1, z, class_2246.field_10504); }
        hall(Family.SHEN, -36, -96, -36, -99, -42, -90);

        // the herb garden: rows of herbs between water channels
        class_2248[] herbs = herbBlocks();
        for (int x = -50; x <= -40; x++) for (int z = -84; z <= -70; z++) {
            // Every fourth column, starting at x -50 (-50, -46, -42), is a water channel.
            boolean water = Math.floorMod(x + 50, 4) == 0;
            set(x, 0, z, water ? class_2246.field_10382.method_9564() : class_2246.field_10219.method_9564());
            // The length check keeps floorMod from dividing by zero when neither herb is
            // registered; the rows then stay bare grass.
            if (!water && herbs.length > 0) {
                // each herb is planted at its highest age
                class_2248 herb = herbs[Math.floorMod(x * 7 + z, herbs.length)];
                class_2680 st = herb.method_9564();
                var props = st.method_28501();
                // This finds an integer property named "age" and sets it to its largest allowed
                // value. A herb without one is planted in its default state.
                for (class_2769<?> prop : props) if (prop.method_11899().equals("age") && prop instanceof class_2758 ageProp)
                    st = (class_2680) st.method_11657((class_2769) ageProp,
                            ageProp.method_11898().stream().max(Integer::compare).orElse(0));
                set(x, 1, z, st);
            }
        }
        // a pavilion
        fill(-34, 0, -84, -24, 0, -74, class_2246.field_10360);
        for (int[] p : new int[][]{{-34, -84}, {-24, -84}, {-34, -74}, {-24, -74}}) fill(p[0], 1, p[1], p[0], 4, p[1], class_2246.field_42729);
        fill(-35, 5, -85, -23, 5, -73, class_2246.field_42751);
        fill(-33, 6, -83, -25, 6, -75, class_2246.field_42746);

        // the mod's pill cauldron, or a plain cauldron if it isn't registered
        class_2248 cauldron = class_7923.field_41175.method_10223(new class_2960("dgcultivation", "pill_cauldron"));
        set(-29, 1, -79, cauldron == class_2246.field_10124 ? class_2246.field_10593 : cauldron);
        set(-29, 0, -79, class_2246.field_10092); // heat under the cauldron
        set(-31, 1, -79, class_2246.field_16328); set(-27, 1, -79, class_2246.field_16328);
        for (int x = -30; x <= -26; x++) for (int z = -71; z <= -68; z++) { set(x, 0, z, class_2246.field_10382); set(x, -1, z, class_2246.field_10460); } // a small basin
        set(-28, 1, -70, class_2246.field_10588); // beside the basin

        sign(-36, 5, FRONT + 1, class_2350.field_11035, "Shen Family", "", class_1767.field_7955);
    }

    /** The mod's herb blocks that are registered. */
    private static class_2248[] herbBlocks() {
        List<class_2248> out = new ArrayList<>();
        for (String id : new String[]{"spirit_grass", "blood_ginseng"}) {
            class_2248 b = class_7923.field_41175.method_10223(new class_2960("dgcultivation", id));
            // A lookup that comes back as this block is treated as unregistered and left out. The
            // order is fixed, so herb indices stay stable.
            if (b != class_2246.field_10124) out.add(b);
        }
        return out.toArray(new class_2248[0]);
    }
}
