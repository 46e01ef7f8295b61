package com.dg.cultivation.sect;

import com.dg.cultivation.pill.HerbBlock;
import com.dg.cultivation.pill.Herbs;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.site.AncientSites;
import com.dg.cultivation.site.AncientSteleBlockEntity;

import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2510;
import net.minecraft.class_2519;
import net.minecraft.class_2546;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_3749;

/**
 * Builds the city of the Snow Wind Sect: a levelled site, a ring wall with a
 * gate, roads meeting a central plaza, a great hall holding the sect heart,
 * houses, a training ground, an arena, a garden, an archive and a treasury.
 *
 * <p>All coordinates are relative to the city origin.
 */
final class SnowWindCity {
    private SnowWindCity() {}

    // ───── palette ─────
    private static final class_2680 WALL = class_2246.field_27114.method_9564();
    private static final class_2680 TRIM = class_2246.field_10225.method_9564();
    private static final class_2680 CAP = class_2246.field_10384.method_9564();
    private static final class_2680 PILLAR = class_2246.field_10437.method_9564();
    private static final class_2680 FLOOR = class_2246.field_10346.method_9564();
    private static final class_2680 ROOF = class_2246.field_10325.method_9564();
    private static final class_2680 GLASS = class_2246.field_10271.method_9564();
    private static final class_2680 GROUND = class_2246.field_10491.method_9564();
    private static final class_2680 LOG = class_2246.field_10037.method_9564();
    private static final class_2680 PLANKS = class_2246.field_9975.method_9564();
    private static final class_2680 LANTERN = class_2246.field_22110.method_9564();
    private static final class_2680 HANGING = class_2246.field_16541.method_9564()
            .method_11657(class_3749.field_16545, true);

    // Named spots, as offsets from the city origin.
    static final int TREASURY_X = 15, TREASURY_Z = 43;
    static final int ARENA_X = -35, ARENA_Z = 35;

    /**
     * Order matters. level clears the footprint first, and each later step overwrites earlier
     * blocks in the same cells: the plaza replaces the road cells inside its disc, and the gate is
     * cut into the finished wall.
     */
    static void build(CityCanvas c, int r, Sect sect) {
        level(c, r);
        walls(c, r);
        roads(c, r);
        plaza(c);
        mainHall(c, sect, r);
        for (int sx : new int[] {-1, 1}) {
            quarters(c, sx, -1);
            quarters(c, sx, 1);
        }
        trainingGround(c);
        arena(c);
        garden(c);
        archive(c);
        treasury(c);
        // Spruce trees at fixed spots around the city.
        for (int[] t : new int[][] {
                {20, -18}, {-20, -18}, {20, 18}, {-20, 18},
                {51, 0}, {-51, 0}, {-51, 26}, {51, -26}}) {
            spruce(c, t[0], t[1], 6);
        }
    }

    /**
     * Level the build area to y=0: fill the ground below with dirt (stone
     * deeper than y=-3), lay the surface, and clear everything above it.
     */
    private static void level(CityCanvas c, int r) {
        int edge = r + 3;
        // The square reaches r+3 past the origin but is clamped to the canvas bounds, so cells
        // outside the canvas are never touched.
        for (int x = Math.max(-edge, c.minX); x <= Math.min(edge, c.maxX); x++) {
            for (int z = Math.max(-edge, c.minZ); z <= Math.min(edge, c.maxZ); z++) {
                int gy = c.ground(x, z);
                // Always rewrites y=-2..-1 as dirt, even under high ground. Lower ground is filled
                // up, with stone only below y=-3: gy=-6 gives stone at -5 and -4 and dirt at
                // -3..-1, while gy=5 gives dirt at -2 and -1.
                for (int y = Math.min(gy, -3) + 1; y < 0; y++) {
                    c.set(x, y, z, y < -3 ? class_2246.field_10340.method_9564()
                            : class_2246.field_10566.method_9564());
                }
                c.set(x, 0, z, GROUND);
                // Clears 24 blocks above the higher of the old ground and y=0, so a hill at gy=10
                // is cleared up to y=34. Only cells that are not already air are written.
                for (int y = 1; y <= Math.max(gy, 0) + 24; y++) {
                    // Clear anything already standing in the footprint.
                    if (!c.get(x, y, z).method_26215()) {
                        c.set(x, y, z, CityCanvas.AIR);
                    }
                }
            }
        }
    }

    // ───── the wall and gate ─────

    private static void walls(CityCanvas c, int r) {
        // Ring wall: 6 high, trimmed, crenellated on every other cell.
        for (int i = -r; i <= r; i++) {
            // Corner cells appear in two of the four lists and get the same blocks twice.
            for (int[] p : new int[][] {{i, -r}, {i, r}, {-r, i}, {r, i}}) {
                c.fill(p[0], 1, p[1], p[0], 6, p[1], WALL);
                c.set(p[0], 7, p[1], TRIM);
                if (Math.floorMod(i, 2) == 0) c.set(p[0], 8, p[1], WALL);
            }
        }
        for (int sx : new int[] {-1, 1}) {
            for (int sz : new int[] {-1, 1}) {
                // The towers come after the ring and overwrite it within radius 3 of each corner.
                tower(c, sx * r, sz * r, 3, 11);
            }
        }

        // Gate on the plaza axis (+z): a 7-wide passage framed by two piers,
        // each topped with a lantern.
        c.fill(-3, 1, r, 3, 5, r, CityCanvas.AIR);       // passage
        c.fill(-3, 6, r, 3, 7, r, PILLAR);               // lintel
        c.fill(-2, 8, r, 2, 8, r, CAP);
        for (int sx : new int[] {-1, 1}) {
            // Each pier spans x=±5..±7 and runs from r-1 to r+1, standing one block proud of both
            // wall faces.
            c.fill(sx * 6 - 1, 1, r - 1, sx * 6 + 1, 10, r + 1, PILLAR);
            c.fill(sx * 6 - 1, 11, r - 1, sx * 6 + 1, 11, r + 1, CAP);
            c.set(sx * 6, 12, r, LANTERN);
        }
        // Wall fixtures along the outer face of the gate wall, facing south.
        for (int bx : new int[] {10, 20, 30, 40}) {
            for (int sx : new int[] {-bx, bx}) {
                c.set(sx, 5, r + 1, class_2246.field_10050.method_9564()
                        .method_11657(class_2546.field_11722, class_2350.field_11035));
            }
        }
        // A glowing sign on the gate lintel.
        c.set(0, 7, r + 1, class_2246.field_10088.method_9564()
                .method_11657(class_2551.field_11726, class_2350.field_11035));
        // The text is written only if the canvas returns a sign block entity here. The blank first
        // and last lines leave the text on the middle two.
        if (c.blockEntity(0, 7, r + 1) instanceof class_2625 sign) {
            class_2487 nbt = new class_2487();
            class_2487 front = new class_2487();
            class_2499 lines = new class_2499();
            for (String line : new String[] {"", "Snow Wind Sect", "~ 雪风 ~", ""}) {
                lines.add(class_2519.method_23256(
                        class_2561.class_2562.method_10867(
                                class_2561.method_43470(line))));
            }
            front.method_10566("messages", lines);
            front.method_10582("color", "light_blue");
            front.method_10556("has_glowing_text", true);
            nbt.method_10566("front_text", front);
            sign.method_11014(nbt);
        }
    }

    private static void tower(CityCanvas c, int cx, int cz, int rad, int h) {
        for (int x = -rad; x <= rad; x++) {
            for (int z = -rad; z <= rad; z++) {
                // The +1 rounds the disc: with rad=3 cells up to distance² 10 are kept, so (3,1)
                // is in and (3,2) is out.
                if (x * x + z * z <= rad * rad + 1) {
                    c.fill(cx + x, 1, cz + z, cx + x, h, cz + z, WALL);
                    // Cells at distance² (rad-1)² or more get trim and the rest get cap. With
                    // rad=3 that leaves the centre 3×3 as cap.
                    c.set(cx + x, h + 1, cz + z,
                            x * x + z * z >= (rad - 1) * (rad - 1) ? TRIM : CAP);
                }
            }
        }
        c.set(cx, h + 2, cz, CAP);
        c.set(cx, h + 3, cz, LANTERN);
    }

    // ───── roads ─────

    /**
     * Roads meeting the plaza: the gate axis south, the hall axis north, a
     * centre line along both, and the west–east avenue, lined with lamp posts.
     */
    private static void roads(CityCanvas c, int r) {
        c.fill(-2, 0, 12, 2, 0, r, FLOOR);                  // gate axis
        c.fill(-2, 0, -23, 2, 0, -12, FLOOR);               // hall axis
        c.fill(0, 0, -23, 0, 0, r, TRIM);                   // centre line from the hall to the gate
        c.fill(-r + 4, 0, -1, r - 4, 0, 1, FLOOR);          // west–east avenue
        for (int z = 16; z <= r - 4; z += 8) {
            lampPost(c, -4, z);
        }
        for (int z = 16; z <= r - 4; z += 8) {
            lampPost(c, 4, z);
        }
        // These stand at z=3, one cell clear of the avenue edge at z=1.
        for (int x = 16; x <= r - 8; x += 10) {
            lampPost(c, x, 3);
            lampPost(c, -x, 3);
        }
    }

    private static void lampPost(CityCanvas c, int x, int z) {
        c.fill(x, 1, z, x, 2, z, class_2246.field_10020);
        c.set(x, 3, z, LANTERN);
    }

    // ───── the central plaza and monument ─────

    private static void plaza(CityCanvas c) {
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                int d = x * x + z * z;
                if (d <= 156) {
                    // Inlaid rings: a plain outer band, a checkered field, a trimmed centre.
                    c.set(x, 0, z, d >= 121 ? WALL : (x + z) % 2 == 0 ? FLOOR : WALL);
                    // This overrides the pattern: d<=5 gets cap and d=6..20 gets trim.
                    if (d <= 20) c.set(x, 0, z, d <= 5 ? CAP : TRIM);
                }
            }
        }
        // Monument: a column up to y=9, capped and crowned, with four buttresses.
        c.fill(0, 1, 0, 0, 9, 0, TRIM);
        c.set(0, 10, 0, CAP);
        c.set(0, 11, 0, class_2246.field_10174.method_9564());
        for (int[] p : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            c.fill(p[0], 1, p[1], p[0], 4, p[1], TRIM);
        }
        // Frost lotus ringing the plaza.
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            // With radius 7 the diagonals round to (5,5), since 7·cos 45° ≈ 4.95.
            int x = (int) Math.round(Math.cos(a) * 7), z = (int) Math.round(Math.sin(a) * 7);
            c.set(x, 0, z, GROUND);
            c.set(x, 1, z, Herbs.FROST_LOTUS.method_9564().method_11657(HerbBlock.AGE, 3));
        }
    }

    // ───── the great hall ─────

    /**
     * A walled hall north of the plaza, facing south, with rows of columns
     * and a roof of four stepped tiers under a ridge cap.
     */
    private static void mainHall(CityCanvas c, Sect sect, int r) {
        final int x0 = -17, x1 = 17, z0 = -52, z1 = -26;   // outer roof footprint
        // floor + front steps
        c.fill(x0, 1, -52, x1, 2, -24, FLOOR);
        for (int x = -3; x <= 3; x++) {
            c.set(x, 1, -23, class_2246.field_10451.method_9564()
                    .method_11657(class_2510.field_11571, class_2350.field_11043));
            c.set(x, 2, -24, class_2246.field_10451.method_9564()
                    .method_11657(class_2510.field_11571, class_2350.field_11043));
        }
        // Walls: y=3..11, windows at y=6..8, a 5-wide doorway in the front wall.
        for (int y = 3; y <= 11; y++) {
            for (int x = -15; x <= 15; x++) {
                boolean window = y >= 6 && y <= 8 && Math.floorMod(x, 4) == 1;
                c.set(x, y, -50, window ? GLASS : WALL);             // back wall
                boolean door = Math.abs(x) <= 2 && y <= 8;
                c.set(x, y, -28, door ? CityCanvas.AIR : window ? GLASS : WALL);   // front wall
            }
            for (int z = -49; z <= -29; z++) {
                boolean window = y >= 6 && y <= 8 && Math.floorMod(z, 4) == 1;
                c.set(-15, y, z, window ? GLASS : WALL);
                c.set(15, y, z, window ? GLASS : WALL);
            }
        }
        // Columns every 5 along the front and back walls, on the wall line.
        for (int x = -15; x <= 15; x += 5) {
            for (int z : new int[] {-50, -28}) {
                if (x != 0 || z != -28) c.fill(x, 3, z, x, 11, z, PILLAR);
            }
        }
        // Inner columns at x=±8, every 6 deep.
        for (int z = -48; z <= -30; z += 6) {
            for (int x : new int[] {-8, 8}) {
                c.fill(x, 3, z, x, 11, z, PILLAR);
            }
        }
        // A runner up the aisle to a seat against the back wall, with a raised
        // backing and two wall fixtures beside it.
        c.fill(-1, 3, -48, 1, 3, -29, class_2246.field_10290);
        c.set(0, 3, -48, class_2246.field_10451.method_9564()
                .method_11657(class_2510.field_11571, class_2350.field_11043));
        c.set(-1, 3, -48, class_2246.field_10153);
        c.set(1, 3, -48, class_2246.field_10153);
        c.fill(-1, 3, -49, 1, 5, -49, class_2246.field_10153);
        c.set(0, 6, -49, CAP);
        for (int x : new int[] {-3, 3}) {
            c.set(x, 7, -49, class_2246.field_10050.method_9564()
                    .method_11657(class_2546.field_11722, class_2350.field_11035));
        }
        // The sect heart, set up with the city's named spots.
        c.set(0, 3, -45, SectCities.HEART.method_9564());
        if (c.blockEntity(0, 3, -45) instanceof SectHeartBlockEntity heart) {
            // The two literal offsets repeat TREASURY_X/Z and ARENA_X/Z at y=1, the top of the
            // ground, so moving either site means changing both places. If the block entity here
            // is not a SectHeartBlockEntity, the heart is left without setup.
            heart.setUp(sect, c.abs(0, 0, 0), c.abs(15, 1, 43), c.abs(-35, 1, 35), r);
        }
        // Mission board near the doorway, hanging lanterns under the roof.
        c.set(-6, 3, -30, ModBlocks.MISSION_BOARD);
        for (int x = -12; x <= 12; x += 6) {
            for (int z = -46; z <= -32; z += 7) {
                c.set(x, 11, z, HANGING);
            }
        }

        // Lanterns beside the inner columns, every 6 deep.
        for (int z = -48; z <= -30; z += 6) {
            for (int x : new int[] {-7, 7}) {
                c.set(x, 6, z, class_2246.field_16541.method_9564());
            }
        }
        // Insets 0, 3, 7 and 11 give x spans -17..17, -14..14, -10..10 and -6..6, and z spans from
        // -52..-26 down to -41..-37.
        roofTier(c, x0, z0, x1, z1, 12);
        roofTier(c, x0 + 3, z0 + 3, x1 - 3, z1 - 3, 13);
        roofTier(c, x0 + 7, z0 + 7, x1 - 7, z1 - 7, 14);
        roofTier(c, x0 + 11, z0 + 11, x1 - 11, z1 - 11, 15);
        // Ceiling lights on a 4-grid.
        for (int x = -12; x <= 12; x += 4) {
            for (int z = -48; z <= -30; z += 4) {
                if (x != 0) {                         // skip the centre line
                    c.set(x, 12, z, class_2246.field_10174.method_9564());
                }
            }
        }
        // z=-39 is the middle of the top tier's z span, -41..-37.
        c.fill(x0 + 11, 16, -39, x1 - 11, 16, -39, CAP);   // ridge cap
        // Eaves lanterns at the four corners.
        for (int[] p : new int[][] {{x0, z0}, {x1, z0}, {x0, z1}, {x1, z1}}) {
            // These hang from the roof corners at y=12, two cells outside the walls on x.
            c.set(p[0], 11, p[1], HANGING);
        }
    }

    /** One flat roof layer at {@code y}: a trimmed rim around roof fill. */
    private static void roofTier(CityCanvas c, int x0, int z0, int x1, int z1, int y) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                boolean rim = x == x0 || x == x1 || z == z0 || z == z1;
                c.set(x, y, z, rim ? TRIM : ROOF);
            }
        }
    }

    // ───── quarters: four houses, two each side of the plaza ─────

    /**
     * One house beside the west–east avenue, its door facing the avenue.
     * Every house: a 17×11 footprint, 5-high walls on a plank deck, log
     * posts, windows, a row of beds against the back wall, a barrel, a
     * hanging lantern, and a stepped roof.
     */
    private static void quarters(CityCanvas c, int sx, int sz) {
        // sx picks the west block (x -46..-30) or the east one (x 30..46). sz picks the north row
        // (z -17..-7) or the south one (z 7..17), keeping clear of the avenue at z -1..1.
        int x0 = sx < 0 ? -46 : 30, x1 = x0 + 16;
        int z0 = sz < 0 ? -17 : 7, z1 = z0 + 10;
        // Deck.
        c.fill(x0, 0, z0, x1, 0, z1, PLANKS);
        // Walls with corner posts and posts every 4 along the front and back.
        for (int y = 1; y <= 5; y++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                    if (edge) {
                        // Posts fall every 4 from x0, which also lands on x1 because the width is
                        // 16 steps.
                        boolean post = ((x == x0 || x == x1) && (z == z0 || z == z1))
                                || ((z == z0 || z == z1) && Math.floorMod(x - x0, 4) == 0);
                        boolean window = y == 3 && !post && Math.floorMod(x - x0 + z - z0, 3) == 1;
                        c.set(x, y, z, post ? LOG : window ? GLASS : WALL);
                    } else {
                        c.set(x, y, z, CityCanvas.AIR);
                    }
                }
            }
        }
        // Door in the front (sz<0: south wall z1; sz>0: north wall z0), centred.
        int dz = sz < 0 ? z1 : z0;
        int mx = (x0 + x1) / 2;
        class_2350 facing = sz < 0 ? class_2350.field_11043 : class_2350.field_11035;
        // mx = x0+8 is also a post column, so the door replaces the post at y=1..2 and the log at
        // y=3..5 stays above it. Both door blocks share one facing and differ only in their half.
        c.set(mx, 1, dz, class_2246.field_10521.method_9564()
                .method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10946, class_2756.field_12607));
        c.set(mx, 2, dz, class_2246.field_10521.method_9564()
                .method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10946, class_2756.field_12609));
        // Beds along the back wall, every third block.
        int back = sz < 0 ? z0 + 1 : z1 - 1;
        int foot = sz < 0 ? z0 + 2 : z1 - 2;
        class_2350 bedFacing = sz < 0 ? class_2350.field_11043 : class_2350.field_11035;
        for (int x = x0 + 2; x <= x1 - 2; x += 3) {
            // The head sits against the back wall and the foot one block toward the door, both
            // with the same facing. Five beds fit, at x0+2 through x0+14.
            c.set(x, 1, back, class_2246.field_10621.method_9564()
                    .method_11657(class_2244.field_11177, bedFacing)
                    .method_11657(class_2244.field_9967, class_2742.field_12560));
            c.set(x, 1, foot, class_2246.field_10621.method_9564()
                    .method_11657(class_2244.field_11177, bedFacing)
                    .method_11657(class_2244.field_9967, class_2742.field_12557));
        }
        c.set(x0 + 1, 1, dz + (sz < 0 ? -1 : 1), class_2246.field_16328);
        c.set(mx, 5, (z0 + z1) / 2, HANGING);
        // Roof: three tiers + ridge cap.
        roofTier(c, x0 - 1, z0 - 1, x1 + 1, z1 + 1, 6);
        roofTier(c, x0, z0 + 1, x1, z1 - 1, 7);
        roofTier(c, x0 + 1, z0 + 3, x1 - 1, z1 - 3, 8);
        c.fill(x0 + 1, 9, (z0 + z1) / 2, x1 - 1, 9, (z0 + z1) / 2, CAP);
    }

    // ───── training ground ─────

    /**
     * A fenced yard south-east of the plaza with an entry gap on its west
     * side, a grid of targets on posts, and a few blocks in the corners.
     */
    private static void trainingGround(CityCanvas c) {
        int x0 = 24, x1 = 50, z0 = 22, z1 = 48;
        // Perimeter fence.
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                // The gap is at x=x0, z=34..36, three cells centred on z=35.
                if (edge && !(x == x0 && Math.abs(z - 35) <= 1)) {          // entry gap
                    c.set(x, 1, z, class_2246.field_10020);
                }
            }
        }
        // Targets on posts in a grid.
        for (int x = 28; x <= 46; x += 6) {
            for (int z = 26; z <= 44; z += 6) {
                c.set(x, 1, z, class_2246.field_10020);
                c.set(x, 2, z, class_2246.field_22422);
            }
        }
        // Blocks in the corners.
        for (int[] h : new int[][] {{48, 24}, {48, 25}, {47, 24}, {48, 46}, {26, 46}}) {
            c.set(h[0], 1, h[1], class_2246.field_10359);
        }
        c.set(48, 2, 24, class_2246.field_10359);
    }

    // ───── the arena ─────

    /**
     * A round arena: a levelled floor, an inner ring, and a low outer wall,
     * both open on the +x side.
     */
    private static void arena(CityCanvas c) {
        int cx = ARENA_X, cz = ARENA_Z;
        for (int x = -14; x <= 14; x++) {
            for (int z = -14; z <= 14; z++) {
                double d = Math.sqrt(x * x + z * z);
                if (d > 13.5) continue;
                if (d <= 10) {
                    c.set(cx + x, 0, cz + z, GROUND);
                } else if (d <= 11) {
                    // This gap matches the outer wall's gate, so both rings are open on the same
                    // three cells.
                    if (x <= 0 || Math.abs(z) > 1) c.set(cx + x, 1, cz + z, class_2246.field_10153);  // inner ring
                } else {
                    // Ring wall; the gate faces +x, 3 wide.
                    if (x > 0 && Math.abs(z) <= 1) continue;
                    // Past 12.3 a second layer is filled, and its top block is then replaced on
                    // the next line.
                    c.fill(cx + x, 1, cz + z, cx + x, d <= 12.3 ? 1 : 2, cz + z, WALL);
                    if (d > 12.3) c.set(cx + x, 2, cz + z, class_2246.field_10071);
                }
            }
        }
        // Lanterns on the inner ring.
        for (int[] p : new int[][] {{0, -11}, {0, 11}, {-11, 0}}) {
            c.set(cx + p[0], 2, cz + p[1], LANTERN);
        }
    }

    // ───── garden ─────

    /**
     * A garden north-east of the plaza: frost lotus and trim paving scattered
     * by a seeded roll, and a pavilion with an ancient stele inside.
     */
    private static void garden(CityCanvas c) {
        int x0 = 22, x1 = 50, z0 = -52, z1 = -22;
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                // Scattered lotus (kept clear of the pavilion) and trim paving.
                int roll = c.roll(x, z, 7, 100);
                // A roll below 6 inside the diamond of Manhattan radius 6 around the pavilion
                // centre (36, -38) falls through to the paving branch. Elsewhere a roll below 6
                // gives lotus and 6 to 8 gives paving.
                if (roll < 6 && Math.abs(x - 36) + Math.abs(z + 38) > 6) {
                    c.set(x, 1, z, Herbs.FROST_LOTUS.method_9564()
                            .method_11657(HerbBlock.AGE, 3));
                } else if (roll < 9) {
                    c.set(x, 0, z, TRIM);
                }
            }
        }
        // Pavilion (9×9) with four columns and a hanging lantern.
        c.fill(32, 1, -42, 40, 1, -34, FLOOR);
        for (int[] p : new int[][] {{32, -42}, {40, -42}, {32, -34}, {40, -34}}) {
            c.fill(p[0], 2, p[1], p[0], 5, p[1], PILLAR);
        }
        roofTier(c, 31, -43, 41, -33, 6);
        roofTier(c, 33, -41, 39, -35, 7);
        c.set(36, 8, -38, CAP);
        c.set(36, 5, -38, HANGING);
        // An ancient stele inside the pavilion.
        c.set(36, 2, -40, AncientSites.ANCIENT_STELE.method_9564());
        if (c.blockEntity(36, 2, -40) instanceof AncientSteleBlockEntity stele) {
            stele.setKind(AncientSteleBlockEntity.Kind.PEAK);
        }
        c.set(36, 2, -38, class_2246.field_10290);
    }

    // ───── archive ─────

    /**
     * A library north-west of the plaza: shelves along three walls, a
     * lectern between two tables, a doorway in the east wall, and a stepped
     * roof.
     */
    private static void archive(CityCanvas c) {
        int x0 = -48, x1 = -28, z0 = -50, z1 = -32;
        c.fill(x0, 0, z0, x1, 0, z1, FLOOR);
        // Walls with windows at y=3..4.
        for (int y = 1; y <= 6; y++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                    if (!edge) {
                        c.set(x, y, z, CityCanvas.AIR);
                    } else {
                        boolean window = y >= 3 && y <= 4 && Math.floorMod(x + z, 4) == 0;
                        c.set(x, y, z, window ? GLASS : WALL);
                    }
                }
            }
        }
        // Bookshelves along the north, south and west walls.
        for (int x = x0 + 1; x <= x1 - 1; x++) {
            for (int z : new int[] {z0 + 1, z1 - 1}) {
                if (x != (x0 + x1) / 2) c.fill(x, 1, z, x, 3, z, class_2246.field_10504);
            }
        }
        // This starts at z0+2 and ends at z1-2 because the loop above already shelved x0+1 at z0+1
        // and z1-1.
        for (int z = z0 + 2; z <= z1 - 2; z++) {
            c.fill(x0 + 1, 1, z, x0 + 1, 3, z, class_2246.field_10504);
        }
        // Reading desk in the middle.
        int mx = (x0 + x1) / 2, mz = (z0 + z1) / 2;
        c.set(mx, 1, mz, class_2246.field_10485);
        c.set(mx - 3, 1, mz, class_2246.field_16330);
        c.set(mx + 3, 1, mz, class_2246.field_16330);
        // The doorway is cut after the walls at z -42..-40, three wide and three high.
        c.fill(x1, 1, mz - 1, x1, 3, mz + 1, CityCanvas.AIR);   // east doorway
        // Hanging lantern and a two-tier roof with a ridge cap.
        c.set(mx, 6, mz, HANGING);
        roofTier(c, x0 - 1, z0 - 1, x1 + 1, z1 + 1, 7);
        roofTier(c, x0 + 2, z0 + 2, x1 - 2, z1 - 2, 8);
        // mz is -41, and the ridge runs x -43..-33 over the upper tier x -46..-30.
        c.fill(x0 + 5, 9, mz, x1 - 5, 9, mz, CAP);
    }

    // ───── sect treasury ─────

    /**
     * A 15×15 storehouse at (8..22, 0, 36..50) with a doorway in the west
     * wall, a row down the middle, and containers stacked along the east
     * wall.
     */
    private static void treasury(CityCanvas c) {
        int x0 = 8, x1 = 22, z0 = 36, z1 = 50;
        c.fill(x0, 0, z0, x1, 0, z1, PLANKS);
        // Walls y=1..5 with log corner posts and windows at y=3.
        for (int y = 1; y <= 5; y++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                    if (!edge) {
                        c.set(x, y, z, CityCanvas.AIR);
                    } else {
                        boolean post = (x == x0 || x == x1) && (z == z0 || z == z1);
                        c.set(x, y, z, post ? LOG
                                : (y == 3 && Math.floorMod(x + z, 3) == 0) ? GLASS : WALL);
                    }
                }
            }
        }
        // Doorway in the west wall.
        c.fill(x0, 1, 42, x0, 3, 44, CityCanvas.AIR);
        c.fill(17, 1, z0 + 3, 17, 1, z1 - 3, class_2246.field_10071);
        // Containers stacked along the east wall, every other block.
        for (int z = z0 + 2; z <= z1 - 2; z += 2) {
            c.set(x1 - 1, 1, z, class_2246.field_16328);
            c.set(x1 - 1, 2, z, class_2246.field_10034);
        }
        c.set(15, 5, 43, HANGING);
        // Roof: two tiers + ridge cap.
        roofTier(c, x0 - 1, z0 - 1, x1 + 1, z1 + 1, 6);
        roofTier(c, x0 + 2, z0 + 2, x1 - 2, z1 - 2, 7);
        c.fill(x0 + 4, 8, 43, x1 - 4, 8, 43, CAP);
    }

    // ───── small dressing ─────

    /** A spruce with a trunk {@code h} high and a layered canopy. */
    private static void spruce(CityCanvas c, int x, int z, int h) {
        c.fill(x, 1, z, x, h, z, LOG);
        class_2680 leaves = class_2246.field_9988.method_9564()
                .method_11657(class_2397.field_11200, true);
        for (int y = 3; y <= h + 1; y++) {
            // For h=6 this gives radii 2, 0, 1, 0, 0 on y=3..7. The radius-0 layers below the top
            // hold only the trunk, so leaves appear at y=3, y=5 and y=7.
            int rad = Math.max(0, (h + 1 - y) / 2 + (y % 2 == 0 ? 0 : 1) - 1);
            for (int dx = -rad; dx <= rad; dx++) {
                for (int dz = -rad; dz <= rad; dz++) {
                    // Leave the trunk in place below the top.
                    if (dx * dx + dz * dz <= rad * rad + 1 && (dx != 0 || dz != 0 || y > h)) {
                        c.set(x + dx, y, z + dz, leaves);
                    }
                }
            }
        }
        c.set(x, h + 1, z, leaves);
        c.set(x, h + 2, z, class_2246.field_10477.method_9564());
    }
}
