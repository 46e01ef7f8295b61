/*
 * Generates a walled sect city on a CityCanvas in local coordinates around the origin. Ground
 * level is y=0, and the north part of the city (z up to TZ) is raised onto a stone terrace whose
 * top is at T. build calls the stages in a fixed order. level first clears and flattens the
 * square, and each later stage writes over whatever earlier stages placed at the same positions.
 * Surface and wall blocks are varied through c.roll, keyed on coordinates. The main hall gives the
 * sect heart the absolute positions of the city centre, the treasury and the arena.
 */
package com.dg.cultivation.sect;

import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.site.AncientSites;
import com.dg.cultivation.site.AncientSteleBlockEntity;

import net.minecraft.class_2199;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2350;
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
import net.minecraft.class_3865;
import net.minecraft.class_3922;

/**
 * 天剑城：宗门主城的布局生成（平台、城墙、广场、主殿、住所、演武场、擂台、铸剑堂、天剑峰、珍宝库）。
 */
final class HeavenlySwordCity {
    private HeavenlySwordCity() {}

    // ---- 调色板 ----
    private static final class_2680 WALL = class_2246.field_10056.method_9564();
    /**
     * Used by stone() for about the lowest 12 of every 100 roll values. CRACKED takes the next 8
     * and WALL takes the rest.
     */
    private static final class_2680 MOSSY = class_2246.field_10065.method_9564();
    private static final class_2680 CRACKED = class_2246.field_10416.method_9564();
    private static final class_2680 TRIM = class_2246.field_10093.method_9564();
    private static final class_2680 CAP = class_2246.field_10085.method_9564();
    private static final class_2680 PILLAR = class_2246.field_28892.method_9564();
    /**
     * FLOOR and TRIM are built from the same block, so output does not tell them apart; only the
     * role at each call site differs.
     */
    private static final class_2680 FLOOR = class_2246.field_10093.method_9564();
    private static final class_2680 PAVING = class_2246.field_10115.method_9564();
    private static final class_2680 ROOF = class_2246.field_28896.method_9564();
    private static final class_2680 ROOF_RIM = class_2246.field_23873.method_9564();
    private static final class_2680 GLASS = class_2246.field_10077.method_9564();
    private static final class_2680 LOG = class_2246.field_10010.method_9564();
    private static final class_2680 PLANKS = class_2246.field_10075.method_9564();
    private static final class_2680 LANTERN = class_2246.field_16541.method_9564();
    /**
     * LANTERN's block with one boolean property set to true. It is placed at ceiling heights: the
     * main hall eaves, the quarters, the forge, the treasury and the peak pavilion.
     */
    private static final class_2680 HANGING = class_2246.field_16541.method_9564()
            .method_11657(class_3749.field_16545, true);
    /**
     * The facing is fixed to the same direction given to the gate plaque, so every banner placed
     * through this constant faces the same way.
     */
    private static final class_2680 BANNER = class_2246.field_10267.method_9564()
            .method_11657(class_2546.field_11722, class_2350.field_11035);

    /**
     * Terrace-top height. The stages built on the terrace (main hall, forge and sword peak) use it
     * as their base b, and the wall and stair code measure from it.
     */
    static final int T = 4;     // 平台顶标高
    /**
     * The terrace covers z from -r+1 through TZ. walls() tests z <= TZ to decide whether a
     * side-wall column stands on the terrace or on the ground.
     */
    static final int TZ = -22;  // 平台南沿（阶梯下降此处）
    /**
     * The forge hall is offset from this centre. Its z span runs -13 to +5, so its own middle row
     * works out to z=-41, not -37.
     */
    static final int FORGE_X = -39, FORGE_Z = -37;           // 铸剑堂中心
    /**
     * Also passed to the sect heart at y=1, through c.abs.
     */
    static final int TREASURY_X = 15, TREASURY_Z = 43;       // 珍宝库
    /**
     * Also passed to the sect heart at y=1, through c.abs.
     */
    static final int ARENA_X = -35, ARENA_Z = 35;            // 剑意擂台

    /**
     * The roll out of 100 is split into four bands. Below 55 gives the first block, 55–74 the
     * second, 75–86 the third, and anything higher the fourth. For example, a roll of 80 picks the
     * third block.
     */
    private static class_2680 ground(CityCanvas c, int x, int z) {
        int r = c.roll(x, z, 23, 100);
        return (r < 55 ? class_2246.field_10340 : r < 75 ? class_2246.field_10115
                : r < 87 ? class_2246.field_10445 : class_2246.field_9989).method_9564();
    }

    private static class_2680 stone(CityCanvas c, int x, int y, int z) {
        // y is folded into the x key as x*31+y, so the stone pattern changes up a wall as well as
        // along it. A roll below 12 gives MOSSY, 12–19 gives CRACKED, and any other value gives
        // WALL.
        int r = c.roll(x * 31 + y, z, 11, 100);
        return r < 12 ? MOSSY : r < 20 ? CRACKED : WALL;
    }

    /**
     * Stage order matters, because each stage only overwrites blocks. level must run first, since
     * it replaces the whole area. The plaza runs after roads and repaints the road surface inside
     * its circle. The forge, the peak and the main hall sit on the terrace built just before them.
     */
    static void build(CityCanvas c, int r, Sect sect) {
        level(c, r);
        terrace(c, r);
        walls(c, r);
        roads(c, r);
        plaza(c);
        mainHall(c, sect, r);
        // 弟子住所 4 栋（东西各 2）
        for (int sx : new int[]{-1, 1}) {
            // Each side (sx = -1 for west, 1 for east) gets one building north of the cross street
            // (sz=-1) and one south of it (sz=1).
            quarters(c, sx, -1);
            quarters(c, sx, 1);
        }
        trainingYard(c);
        arena(c);
        forge(c);
        swordPeak(c);
        treasury(c);
    }

    /** 削平 + 地基 + 清空上方。 */
    private static void level(CityCanvas c, int r) {
        // Works three blocks past the wall line. The loops are clamped to the canvas bounds, so
        // columns outside the canvas are skipped.
        int edge = r + 3;
        for (int x = Math.max(-edge, c.minX); x <= Math.min(edge, c.maxX); x++) {
            for (int z = Math.max(-edge, c.minZ); z <= Math.min(edge, c.maxZ); z++) {
                int gy = c.ground(x, z);
                // Backfills stone below the new surface. For a ground height of -6 this fills y -5
                // to -1. For any ground at -3 or higher it fills only y -2 and -1.
                for (int y = Math.min(gy, -3) + 1; y < 0; y++) c.set(x, y, z, class_2246.field_10340.method_9564());
                c.set(x, 0, z, ground(c, x, z));
                // Clears up to 24 above the higher of the old ground and 0. Ground at 10 clears y
                // 1 to 34. Only positions the check does not report empty are rewritten to AIR.
                for (int y = 1; y <= Math.max(gy, 0) + 24; y++) {
                    if (!c.get(x, y, z).method_26215()) c.set(x, y, z, CityCanvas.AIR);
                }
            }
        }
    }

    /** 平台本体：南沿 z=-22 为外缘。 */
    private static void terrace(CityCanvas c, int r) {
        // 平台填石（厚 4）
        c.fill(-r + 1, 0, -r + 1, r - 1, T - 1, TZ, class_2246.field_10340.method_9564());
        // The terrace is stone from y=0 to T-1, with a varied ground surface on top at y=T.
        for (int x = -r + 1; x <= r - 1; x++)
            for (int z = -r + 1; z <= TZ; z++) c.set(x, T, z, ground(c, x, z));
        // 南沿石栏（留阶梯口）
        for (int x = -r + 1; x <= r - 1; x++) {
            // Gives the terrace its stone south face at z=TZ, covering y 1 to T.
            for (int y = 1; y <= T; y++)
                c.set(x, y, TZ, stone(c, x, y, TZ));
            // Railing on the terrace edge, left open above stair columns so the stairs lead
            // straight onto the terrace.
            if (!stair(x)) c.set(x, T + 1, TZ, class_2246.field_10252.method_9564());
        }
        // 阶梯 3 处（z=-21..-18 坡）
        for (int x = -r + 1; x <= r - 1; x++) {
            if (stair(x)) {
                for (int k = 1; k <= T; k++) {
                    // Step k sits at z=-17-k and height k. k=1 gives z=-18 at y=1, and k=T=4 gives
                    // z=-21 at y=4, level with the terrace top. Each step has WALL packed beneath
                    // it.
                    int z = -17 - k;
                    c.fill(x, 1, z, x, k - 1, z, WALL);
                    c.set(x, k, z, class_2246.field_10392.method_9564()
                            .method_11657(class_2510.field_11571, class_2350.field_11043));
                }
            }
        }
        // 南沿外缘灯
        for (int x : new int[]{-4, 4, -41, -35, 35, 41}) {
            // These x values flank the stair openings: ±4 just outside the central flight, and
            // ±35/±41 on either side of the 36–40 flights. Each post replaces the railing with
            // WALL and carries a lantern.
            c.set(x, T + 1, TZ, WALL);
            c.set(x, T + 2, TZ, LANTERN);
        }
    }

    private static boolean stair(int x) {
        // True for 7 central columns (|x| ≤ 3) and 5 columns on each side (|x| 36–40), which gives
        // three flights. For example, x=-38 is a stair column and x=5 is not.
        return Math.abs(x) <= 3 || (Math.abs(x) >= 36 && Math.abs(x) <= 40);
    }

    /** 城墙：墙身 + 城垛 + 四角塔 + 南沿望楼 + 城门。 */
    private static void walls(CityCanvas c, int r) {
        // Each i visits one point on each of the four wall lines, so corner columns are written
        // twice with identical results.
        for (int i = -r; i <= r; i++) {
            for (int[] p : new int[][]{{i, -r}, {i, r}, {-r, i}, {r, i}}) {
                // For the north line (z=-r) this gives T, so the wall rises from the terrace. For
                // the south line (z=r) it gives 0 whenever r exceeds 22.
                int base = (p[1] <= TZ && p[1] > -r) || p[1] == -r ? T : 0;
                // Side columns instead follow the terrace edge. At z=-30 the base is T, so the
                // wall runs y 1 to 11 with the top layer at 12. At z=0 the base is 0, so the wall
                // runs 1 to 7 with the top layer at 8.
                if (p[0] == -r || p[0] == r) base = p[1] <= TZ ? T : 0;
                for (int y = 1; y <= base + 7; y++) c.set(p[0], y, p[1], stone(c, p[0], y, p[1]));
                c.set(p[0], base + 8, p[1], TRIM);   // 垛
                // A block is placed only above even i, which makes the alternating crenellation.
                if (Math.floorMod(i, 2) == 0) c.set(p[0], base + 9, p[1], WALL);
            }
        }
        // 四角塔
        for (int sx : new int[]{-1, 1}) {
            // The north corners get taller towers (height 17) than the south corners (height 13).
            // A narrower tower (rad 2) stands where each side wall meets the terrace edge.
            tower(c, sx * r, -r, 3, 17);
            tower(c, sx * r, r, 3, 13);
            tower(c, sx * r, TZ, 2, 14);   // 南沿望楼
        }
        // 城门
        c.fill(-3, 1, r, 3, 6, r, CityCanvas.AIR);
        c.fill(-3, 7, r, 3, 8, r, PILLAR);
        c.fill(-2, 9, r, 2, 9, r, CAP);
        // 城门两侧石柱
        for (int sx : new int[]{-1, 1}) {
            // Each gate pillar is 3×3 and straddles the wall line (z r-1 to r+1). It stands T+8
            // high under a cap.
            c.fill(sx * 6 - 1, 1, r - 1, sx * 6 + 1, T + 8, r + 1, PILLAR);
            c.fill(sx * 6 - 1, T + 9, r - 1, sx * 6 + 1, T + 9, r + 1, CAP);
            c.set(sx * 6, T + 10, r, class_2246.field_27171.method_9564());
            c.set(sx * 6, T + 6, r + 2, BANNER);
        }
        for (int bx : new int[]{12, 22, 32, 42}) {
            c.set(bx, T + 2, r + 1, BANNER);
            c.set(-bx, T + 2, r + 1, BANNER);
        }
        // 城门上方的牌匾
        c.set(0, T + 4, r + 1,
                class_2246.field_10265.method_9564()
                        .method_11657(class_2551.field_11726, class_2350.field_11035));
        // Text is written only if the canvas returns a block entity of the matching type at that
        // spot. Otherwise the plaque stays blank.
        if (c.blockEntity(0, T + 4, r + 1) instanceof class_2625 s) {
            class_2487 root = new class_2487();
            class_2487 front = new class_2487();
            class_2499 lines = new class_2499();
            // Blank first and last lines keep the two titles in the middle rows. Each line is
            // wrapped by the text calls and stored as a string tag in the messages list.
            for (String line : new String[]{"", "Heavenly Sword Sect", "~ 天剑 ~", ""})
                lines.add(class_2519.method_23256(
                        class_2561.class_2562.method_10867(
                                class_2561.method_43470(line))));
            front.method_10566("messages", lines);
            front.method_10582("color", "white");
            front.method_10556("has_glowing_text", true);
            root.method_10566("front_text", front);
            s.method_11014(root);
        }
    }

    /**
     * Builds a solid square of side 2·rad+1 with its four corner columns left out; for rad 3 that
     * is 45 columns. Slits appear at heights above 3 that are multiples of 4, in the middle of
     * each face. For h=17 that means y 4, 8, 12 and 16.
     */
    private static void tower(CityCanvas c, int cx, int cz, int rad, int h) {
        for (int x = -rad; x <= rad; x++)
            for (int z = -rad; z <= rad; z++) {
                if (Math.abs(x) == rad && Math.abs(z) == rad) continue;
                for (int y = 1; y <= h; y++) {
                    boolean slit = y > 3 && y % 4 == 0 && (x == 0 || z == 0)
                            && (Math.abs(x) == rad || Math.abs(z) == rad);
                    c.set(cx + x, y, cz + z, slit ? class_2246.field_10576.method_9564()
                            : stone(c, cx + x, y, cz + z));
                }
                // The cap layer uses the same corner-less outline, with ROOF_RIM on the outer
                // ring.
                c.set(cx + x, h + 1, cz + z, Math.abs(x) == rad || Math.abs(z) == rad ? ROOF_RIM : ROOF);
            }
        c.fill(cx, h + 2, cz, cx, h + 3, cz, ROOF);
        c.set(cx, h + 4, cz, class_2246.field_27171.method_9564());
        // Places one lantern for each direction in that set. Each one sits rad+1 from the centre,
        // just outside the face, at h-1.
        for (class_2350 d : class_2350.class_2353.field_11062) {
            c.set(cx + d.method_10148() * (rad + 1), h - 1, cz + d.method_10165() * (rad + 1), class_2246.field_16541.method_9564());
        }
    }

    /** 大道铺装：南北主道 + 东西横贯大街，十字穿过广场。 */
    private static void roads(CityCanvas c, int r) {
        // Main street from the plaza edge to the gate.
        c.fill(-2, 0, 12, 2, 0, r, FLOOR);
        // Joins the plaza's north side to the foot of the central stair at z=-18.
        c.fill(-2, 0, -17, 2, 0, -12, FLOOR);      // 台阶至广场
        // Runs on the terrace from the stair top to the main hall's steps at z=-26.
        c.fill(-3, T, -26, 3, T, TZ, FLOOR);       // 南阶梯接平台
        c.fill(-r + 4, 0, -1, r - 4, 0, 1, FLOOR); // 东西横贯大街
        // 沿街路灯（两侧隔格）
        for (int z = 14; z <= r - 4; z += 8) {
            for (int x : new int[]{-2, 2}) c.set(x, 0, z, PAVING);
            lampPost(c, -4, 0, z);
            lampPost(c, 4, 0, z);
        }
        for (int x = 16; x <= r - 8; x += 10) {
            lampPost(c, x, 0, 3);
            lampPost(c, -x, 0, 3);
        }
        // 东西两侧栈道
        for (int sx : new int[]{-1, 1}) {
            // Ground-level walkways leading to the side stairs at |x| 36–40, with a matching
            // walkway on the terrace above.
            c.fill(sx * 36, 0, -17, sx * 40, 0, -2, PAVING);
            c.fill(sx * 36, T, -30, sx * 40, T, TZ, PAVING);   // 高处栈道
        }
    }

    /**
     * Two posts with a lantern on top, starting one above y.
     */
    private static void lampPost(CityCanvas c, int x, int y, int z) {
        c.set(x, y + 1, z, class_2246.field_10252);
        c.set(x, y + 2, z, class_2246.field_10252);
        c.set(x, y + 3, z, LANTERN);
    }

    /** 中央广场 + 剑意石柱群。 */
    private static void plaza(CityCanvas c) {
        // 圆形广场（d ≥ 121 的外圈为边石）
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++) {
                // The radius test uses squared distance, so no square root is needed. Positions
                // beyond 156 (about radius 12.5) are skipped. From 121 (radius 11) up, the rim is
                // WALL. Inside the rim, the parity of x+z picks FLOOR or PAVING. For example,
                // (11,0) gives 121 and is rim, while (12,4) gives 160 and is skipped.
                int d = x * x + z * z;
                if (d > 156) continue;
                c.set(x, 0, z, d >= 121 ? WALL : (Math.floorMod(x + z, 2) == 0 ? FLOOR : PAVING));
            }
        // 中心祭台（台阶一圈 + 石台）
        c.fill(-3, 1, -3, 3, 1, 3, class_2246.field_10552.method_9564());
        c.fill(-2, 2, -2, 2, 2, 2, TRIM);
        for (int[] p : new int[][]{{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) c.set(p[0], 2, p[1], LANTERN);
        // 正中巨型灵剑：剑身（y 4 起 14 格高）
        c.set(0, 3, 0, CAP);
        // The blade is a CAP core from y 3 to 17, flanked on both sides by another block from y 4.
        for (int y = 4; y <= 17; y++) {
            c.set(0, y, 0, CAP);
            c.set(-1, y, 0, class_2246.field_9978.method_9564());
            c.set(1, y, 0, class_2246.field_9978.method_9564());
        }
        c.fill(-4, 18, 0, 4, 18, 0, class_2246.field_10205.method_9564());     // 剑格（十字护手）
        c.fill(-1, 18, -1, 1, 18, 1, class_2246.field_10205.method_9564());
        c.set(-4, 19, 0, class_2246.field_10205); c.set(4, 19, 0, class_2246.field_10205);
        // The grip fills y 19–22. The next line then replaces y=20 inside it.
        c.fill(0, 19, 0, 0, 22, 0, LOG);                          // 剑柄
        c.set(0, 20, 0, class_2246.field_10314);
        c.set(0, 23, 0, class_2246.field_10205);   // 剑尖
        c.set(0, 24, 0, class_2246.field_10455);
        // 广场 8 向小剑
        for (int i = 0; i < 8; i++) {
            // Angles are offset by π/8 so the eight swords fall between the axes, at radius 9. For
            // i=0 the angle is 22.5°, giving (8.3, 3.4), which rounds to (8, 3).
            double a = Math.PI * i / 4 + Math.PI / 8;
            int x = (int) Math.round(Math.cos(a) * 9), z = (int) Math.round(Math.sin(a) * 9);
            smallSword(c, x, 0, z);
        }
    }

    /**
     * A three-block column starting one above y.
     */
    private static void smallSword(CityCanvas c, int x, int y, int z) {
        c.set(x, y + 1, z, class_2246.field_27171);
        c.set(x, y + 2, z, class_2246.field_10576);
        c.set(x, y + 3, z, class_2246.field_23864.method_9564());
    }

    /** 天剑殿（主殿）：叠顶四层，内设宗门之心与任务榜。 */
    private static void mainHall(CityCanvas c, Sect sect, int r) {
        int b = T;
        // 地基 + 门前台阶
        c.fill(-17, b + 1, -52, 17, b + 2, -27, FLOOR);
        for (int x = -3; x <= 3; x++) c.set(x, b + 1, -26, class_2246.field_9994.method_9564()
                .method_11657(class_2510.field_11571, class_2350.field_11043));
        for (int x = -3; x <= 3; x++) c.set(x, b + 2, -27, class_2246.field_9994.method_9564()
                .method_11657(class_2510.field_11571, class_2350.field_11043));
        // 主堂四面墙：开窗，正门
        for (int y = b + 3; y <= b + 11; y++) {
            for (int x = -15; x <= 15; x++) {
                // Window bands are three high (T+6 to T+8), at every fourth x where floorMod gives
                // 1. Using floorMod keeps the spacing even across negative coordinates.
                boolean window = y >= b + 6 && y <= b + 8 && Math.floorMod(x, 4) == 1;
                c.set(x, y, -50, window ? GLASS : stone(c, x, y, -50));   // 北墙
                // The front doorway is 5 wide and 6 high, at the bottom of the south wall.
                boolean door = Math.abs(x) <= 2 && y <= b + 8;
                c.set(x, y, -29, door ? CityCanvas.AIR : (window ? GLASS : stone(c, x, y, -29)));
            }
            for (int z = -49; z <= -30; z++) {
                boolean window = y >= b + 6 && y <= b + 8 && Math.floorMod(z, 4) == 1;
                c.set(-15, y, z, window ? GLASS : stone(c, -15, y, z));
                c.set(15, y, z, window ? GLASS : stone(c, 15, y, z));
            }
        }
        // Pillars stand every 5 along both long walls. The front wall's centre (x=0) is left out
        // because it lies in the doorway.
        for (int x = -15; x <= 15; x += 5)
            for (int z : new int[]{-50, -29}) if (x != 0 || z != -29) c.fill(x, b + 3, z, x, b + 11, z, PILLAR);
        // Interior colonnades at x=±8, at z -48, -42 and -36.
        for (int z = -48; z <= -31; z += 6)
            for (int x : new int[]{-8, 8}) c.fill(x, b + 3, z, x, b + 11, z, PILLAR);
        // 神龛 + 座
        c.fill(-1, b + 3, -48, 1, b + 3, -30, class_2246.field_10591);
        c.set(0, b + 3, -48, class_2246.field_28893.method_9564()
                .method_11657(class_2510.field_11571, class_2350.field_11035));
        c.set(-1, b + 3, -48, class_2246.field_28892);
        c.set(1, b + 3, -48, class_2246.field_28892);
        c.fill(-1, b + 3, -49, 1, b + 5, -49, class_2246.field_28892);
        c.set(0, b + 6, -49, CAP);
        // x runs ±2, ±4, ±6 along the back wall; the |x| > 1 test skips the columns covered by the
        // shrine.
        for (int x = -6; x <= 6; x += 2) if (Math.abs(x) > 1) { c.set(x, b + 4, -49, class_2246.field_27171);
            c.set(x, b + 5, -49, class_2246.field_10576); }
        for (int x : new int[]{-3, 3}) c.set(x, b + 7, -49, BANNER);
        // 宗门之心
        c.set(0, b + 3, -45, SectCities.HEART.method_9564());
        // setUp runs only if the canvas returns a heart block entity here. It receives the plaza
        // centre at y=0, the treasury and arena centres at y=1, and the radius r.
        if (c.blockEntity(0, b + 3, -45) instanceof SectHeartBlockEntity heart) {
            heart.setUp(sect, c.abs(0, 0, 0), c.abs(TREASURY_X, 1, TREASURY_Z),
                    c.abs(ARENA_X, 1, ARENA_Z), r);
        }
        // 任务榜板
        c.set(-6, b + 3, -31, ModBlocks.MISSION_BOARD);
        // 两侧墙边立柱
        for (int z = -46; z <= -33; z += 3)
            for (int x : new int[]{-14, 14}) { c.set(x, b + 3, z, class_2246.field_16337);
                c.set(x, b + 4, z, class_2246.field_10576); }
        // 顶下一层网格布置
        for (int x = -12; x <= 12; x += 4)
            for (int z = -48; z <= -31; z += 4)
                if (x != 0) c.set(x, b + 11, z, class_2246.field_10174.method_9564());
        for (int z = -48; z <= -31; z += 6)
            for (int x : new int[]{-7, 7}) c.set(x, b + 6, z, class_2246.field_16541.method_9564());
        // 叠顶（逐层内缩）
        roofTier(c, -17, -52, 17, -27, b + 12);
        roofTier(c, -14, -49, 14, -30, b + 13);
        roofTier(c, -10, -45, 10, -34, b + 14);
        roofTier(c, -6, -42, 6, -37, b + 15);
        c.fill(-6, b + 16, -40, 6, b + 16, -39, CAP);    // 塔尖
        for (int x : new int[]{-6, 6}) c.set(x, b + 17, -40, class_2246.field_27171);
        // 屋檐灯笼
        for (int[] p : new int[][]{{-17, -52}, {17, -52}, {-17, -27}, {17, -27}})
            c.set(p[0], b + 11, p[1], HANGING);
    }

    /**
     * Fills an inclusive rectangle at height y, with ROOF_RIM on the border and ROOF inside. If x1
     * > x2 or z1 > z2, nothing is placed.
     */
    private static void roofTier(CityCanvas c, int x1, int z1, int x2, int z2, int y) {
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) {
                boolean rim = x == x1 || x == x2 || z == z1 || z == z2;
                c.set(x, y, z, rim ? ROOF_RIM : ROOF);
            }
    }

    /** 弟子住所一栋（17×11）。 */
    private static void quarters(CityCanvas c, int sx, int sz) {
        // 东西两侧各两栋
        int x1 = sx < 0 ? -34 : 18, x2 = x1 + 16;
        // Each building is 17 along x by 11 along z. The footprints are x -34..-18 or 18..34, and
        // z -16..-6 or 7..17, so all four face the cross street at z -1..1.
        int z1 = sz < 0 ? -16 : 7, z2 = z1 + 10;
        c.fill(x1, 0, z1, x2, 0, z2, PLANKS);
        for (int y = 1; y <= 5; y++)
            for (int x = x1; x <= x2; x++)
                for (int z = z1; z <= z2; z++) {
                    boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                    if (!edge) { c.set(x, y, z, CityCanvas.AIR); continue; }
                    // Posts stand at the four corners and every 4 blocks along the long walls
                    // (x-x1 = 0, 4, 8, 12, 16).
                    boolean post = (x == x1 || x == x2) && (z == z1 || z == z2)
                            || ((z == z1 || z == z2) && Math.floorMod(x - x1, 4) == 0);
                    boolean window = y == 3 && !post && Math.floorMod(x - x1 + z - z1, 3) == 1;
                    c.set(x, y, z, post ? LOG : (window ? GLASS : stone(c, x, y, z)));
                }
        // 门开在朝主大街的一侧
        int dz = sz < 0 ? z2 : z1;
        int mx = (x1 + x2) / 2;
        class_2350 facing = sz < 0 ? class_2350.field_11043 : class_2350.field_11035;
        // The two door halves use the same facing and differ only in the half value.
        c.set(mx, 1, dz, class_2246.field_10403.method_9564()
                .method_11657(class_2323.field_10938, facing).method_11657(class_2323.field_10946, class_2756.field_12607));
        c.set(mx, 2, dz, class_2246.field_10403.method_9564()
                .method_11657(class_2323.field_10938, facing).method_11657(class_2323.field_10946, class_2756.field_12609));
        // 床铺一排 + 门内两侧摆设
        int back = (sz < 0 ? z1 + 1 : z2 - 1), foot = sz < 0 ? z1 + 2 : z2 - 2;
        class_2350 bedFacing = sz < 0 ? class_2350.field_11043 : class_2350.field_11035;
        for (int x = x1 + 2; x <= x2 - 2; x += 3) {
            c.set(x, 1, back, class_2246.field_10141.method_9564()
                    .method_11657(class_2244.field_11177, bedFacing).method_11657(class_2244.field_9967, class_2742.field_12560));
            c.set(x, 1, foot, class_2246.field_10141.method_9564()
                    .method_11657(class_2244.field_11177, bedFacing).method_11657(class_2244.field_9967, class_2742.field_12557));
        }
        // Two furnishings just inside the door, one in each corner, one step in from the door
        // wall.
        c.set(x1 + 1, 1, dz + (sz < 0 ? -1 : 1), class_2246.field_16328);
        c.set(x2 - 1, 1, dz + (sz < 0 ? -1 : 1), class_2246.field_16337);
        c.set(mx, 5, (z1 + z2) / 2, HANGING);
        // For a north building (z -16..-6) the tiers cover z -17..-5 at y 6, -15..-7 at y 7 and
        // -13..-9 at y 8. The ridge runs along z=-11.
        roofTier(c, x1 - 1, z1 - 1, x2 + 1, z2 + 1, 6);
        roofTier(c, x1, z1 + 1, x2, z2 - 1, 7);
        roofTier(c, x1 + 1, z1 + 3, x2 - 1, z2 - 3, 8);
        c.fill(x1 + 1, 9, (z1 + z2) / 2, x2 - 1, 9, (z1 + z2) / 2, CAP);
    }

    /** 演武场：围栏场地（西侧留口）+ 立柱阵 + 兵器列。 */
    private static void trainingYard(CityCanvas c) {
        int x1 = 24, x2 = 50, z1 = 22, z2 = 48;
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) {
                // A roll of 0 out of 3 picks the first block; every other value picks the second.
                c.set(x, 0, z, c.roll(x, z, 3, 3) == 0 ? class_2246.field_10255.method_9564()
                        : class_2246.field_37556.method_9564());
                boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                // The fence runs around the full 27×27 edge, leaving a three-wide gap on the west
                // side at z 34–36.
                if (edge && !(x == x1 && Math.abs(z - 35) <= 1)) c.set(x, 1, z, class_2246.field_10252);
            }
        // 立柱阵
        for (int x = 28; x <= 46; x += 6)
            for (int z = 26; z <= 44; z += 6) {
                c.set(x, 1, z, class_2246.field_10132);
                c.set(x, 2, z, class_2246.field_10359);
                c.set(x, 3, z, class_2246.field_10147.method_9564());
            }
        // Six small swords along x=49, at z 25 through 45.
        for (int z = 25; z <= 45; z += 4) smallSword(c, 49, 0, z);   // 兵器列
        // 角落摆设
        c.set(26, 1, 46, class_2246.field_10535.method_9564()
                .method_11657(class_2199.field_9883, class_2350.field_11034));
        c.set(27, 1, 46, class_2246.field_16337);
    }

    /** 剑意擂台：圆形场地，内圈边 + 外圈护墙，东侧留口。 */
    private static void arena(CityCanvas c) {
        int cx = ARENA_X, cz = ARENA_Z;
        for (int x = -14; x <= 14; x++)
            for (int z = -14; z <= 14; z++) {
                // Uses true distance for the rings. Up to 10 is floor, over 10 up to 11 is the
                // inner edge, and over 11 up to 13.5 is the outer wall.
                double d = Math.sqrt(x * x + z * z);
                if (d > 13.5) continue;
                // The opening applies only to the edge and wall rings. The floor inside is laid
                // regardless.
                boolean gap = x > 0 && Math.abs(z) <= 1;   // 东口
                // A zero remainder from % still means divisibility for negative sums, so the
                // stripe pattern needs no floorMod.
                if (d <= 10) { c.set(cx + x, 0, cz + z, (x + z) % 3 == 0 ? TRIM : class_2246.field_10360.method_9564()); }
                else if (d <= 11) { if (!gap) c.set(cx + x, 1, cz + z, class_2246.field_10552); }
                else {
                    if (gap) continue;
                    // The wall is one high up to 12.3 and two high beyond, where the top block is
                    // then replaced. For example, (9,9) gives 12.73, so it is two high, while
                    // (0,12) is one high.
                    c.fill(cx + x, 1, cz + z, cx + x, d <= 12.3 ? 1 : 2, cz + z, WALL);
                    if (d > 12.3) c.set(cx + x, 2, cz + z, class_2246.field_10131);
                }
            }
        // Lanterns stand on the inner edge to the north, south and west, but not on the east side
        // with the opening.
        for (int[] p : new int[][]{{0, -11}, {0, 11}, {-11, 0}}) c.set(cx + p[0], 2, cz + p[1], LANTERN);
    }

    /** 铸剑堂：炉 + 砧 + 穿顶立柱。 */
    private static void forge(CityCanvas c) {
        // The footprint is x -50..-28 and z -50..-32, on the terrace.
        int x1 = FORGE_X - 11, x2 = FORGE_X + 11, z1 = FORGE_Z - 13, z2 = FORGE_Z + 5;
        int b = T;
        c.fill(x1, b, z1, x2, b, z2, class_2246.field_10056);
        for (int y = b + 1; y <= b + 6; y++)
            for (int x = x1; x <= x2; x++)
                for (int z = z1; z <= z2; z++) {
                    boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                    if (!edge) { c.set(x, y, z, CityCanvas.AIR); continue; }
                    // floorMod keeps the window pattern regular at these negative coordinates.
                    boolean window = y >= b + 3 && y <= b + 4 && Math.floorMod(x + z, 4) == 0;
                    boolean post = (x == x1 || x == x2) && (z == z1 || z == z2);
                    c.set(x, y, z, post ? PILLAR : (window ? class_2246.field_10576.method_9564() : stone(c, x, y, z)));
                }
        // 东门
        int mz = (z1 + z2) / 2;
        // The east doorway is three wide and three high, centred on mz = -41.
        c.fill(x2, b + 1, mz - 1, x2, b + 3, mz + 1, CityCanvas.AIR);
        // 北墙内侧一排
        for (int x = x1 + 2; x <= x2 - 2; x += 3) { c.set(x, b + 1, z1 + 1, class_2246.field_16333.method_9564()
                .method_11657(class_3865.field_11104, class_2350.field_11035));
            c.set(x + 1, b + 1, z1 + 1, class_2246.field_16329); }
        // 炉
        int cx = (x1 + x2) / 2;
        // The hearth is two 3×3 layers with different centre blocks. A single column then rises
        // from T+3 through the roof.
        c.fill(cx - 1, b + 1, mz - 1, cx + 1, b + 1, mz + 1, class_2246.field_10104);
        c.set(cx, b + 1, mz, class_2246.field_27098);
        c.fill(cx - 1, b + 2, mz - 1, cx + 1, b + 2, mz + 1, class_2246.field_10104);
        c.set(cx, b + 2, mz, class_2246.field_10576);
        // 炉上立柱穿顶
        c.fill(cx, b + 3, mz, cx, b + 10, mz, class_2246.field_10104);
        // The top block is placed with one boolean property set to false.
        c.set(cx, b + 11, mz, class_2246.field_17350.method_9564()
                .method_11657(class_3922.field_17353, false));
        // 炉两侧各一组
        for (int x : new int[]{cx - 4, cx + 4}) {
            c.set(x, b + 1, mz, class_2246.field_10535.method_9564()
                    .method_11657(class_2199.field_9883, class_2350.field_11043));
            c.set(x, b + 1, mz + 3, class_2246.field_16337);
        }
        // 南墙内侧一排
        for (int x = x1 + 2; x <= x2 - 2; x += 4) c.set(x, b + 1, z2 - 1, class_2246.field_16328);
        c.set(x1 + 2, b + 1, mz, class_2246.field_27097);
        for (int x = x1 + 4; x <= x2 - 4; x += 6) c.set(x, b + 6, mz, HANGING);
        roofTier(c, x1 - 1, z1 - 1, x2 + 1, z2 + 1, b + 7);
        roofTier(c, x1 + 2, z1 + 2, x2 - 2, z2 - 2, b + 8);
        // These are re-set after the roofs because roofTier has just covered the column at T+7 and
        // T+8.
        c.set(cx, b + 7, mz, class_2246.field_10104);
        c.set(cx, b + 8, mz, class_2246.field_10104);
    }

    /** 天剑峰：平台上隆起的石峰，峰顶观景亭 + 祖石碑，一侧石阶。 */
    private static void swordPeak(CityCanvas c) {
        int x1 = 22, x2 = 50, z1 = -52, z2 = -26;
        int b = T;
        int px = 36, pz = -39;
        // 峰体（中间最高，缓坡向四面）
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) {
                // The rise depends on distance from (36, -39). Below 5 it is 3, below 8 it is 2,
                // and below 11 it is 1. For example, (40,-39) at distance 4 reaches T+3, (44,-39)
                // at distance 8 reaches T+1, and (36,-28) at distance 11 stays flat.
                double d = Math.sqrt((x - px) * (x - px) + (z - pz) * (z - pz));
                int rise = d < 5 ? 3 : d < 8 ? 2 : d < 11 ? 1 : 0;
                for (int y = b + 1; y <= b + rise; y++) c.set(x, y, z, class_2246.field_10340.method_9564());
                if (rise > 0) c.set(x, b + rise, z, c.roll(x, z, 5, 4) == 0
                        ? class_2246.field_9989.method_9564() : class_2246.field_10340.method_9564());
                else if (c.roll(x, z, 6, 9) == 0) c.set(x, b, z, class_2246.field_9989);
                if (rise == 0 && d > 12) {
                    // Small swords appear only on flat ground more than 12 from the summit, when
                    // the roll out of 100 is below 5.
                    if (c.roll(x, z, 7, 100) < 5) smallSword(c, x, b, z);
                }
            }
        // 峰顶观景亭
        int top = b + 3;
        c.fill(px - 4, top, pz - 4, px + 4, top, pz + 4, FLOOR);
        for (int[] p : new int[][]{{px - 4, pz - 4}, {px + 4, pz - 4}, {px - 4, pz + 4}, {px + 4, pz + 4}})
            c.fill(p[0], top + 1, p[1], p[0], top + 4, p[1], PILLAR);
        roofTier(c, px - 5, pz - 5, px + 5, pz + 5, top + 5);
        roofTier(c, px - 3, pz - 3, px + 3, pz + 3, top + 6);
        c.set(px, top + 7, pz, CAP);
        c.set(px, top + 4, pz, HANGING);
        // 祖石碑（PEAK 类型）
        c.set(px, top + 1, pz - 2, AncientSites.ANCIENT_STELE.method_9564());
        // The kind is set only if the block entity returned has the stele type.
        if (c.blockEntity(px, top + 1, pz - 2)
                instanceof AncientSteleBlockEntity stele) {
            stele.setKind(AncientSteleBlockEntity.Kind.PEAK);
        }
        c.set(px, top + 1, pz, class_2246.field_10591);
        // 南坡石阶（三级）
        for (int k = 1; k <= 3; k++) {
            // Steps descend south from the pavilion's south edge. k=1 is at z=-32, y=T+1; k=2 is
            // at -33, T+2; and k=3 is at -34, T+3, next to the floor edge at -35.
            int z = pz + 4 + (4 - k);
            for (int x = px - 1; x <= px + 1; x++)
                c.set(x, b + k, z, class_2246.field_10392.method_9564()
                        .method_11657(class_2510.field_11571, class_2350.field_11043));
        }
    }

    /** 珍宝库。 */
    private static void treasury(CityCanvas c) {
        // The treasury is 15×15, covering x 8..22 and z 36..50.
        int x1 = TREASURY_X - 7, x2 = TREASURY_X + 7, z1 = TREASURY_Z - 7, z2 = TREASURY_Z + 7;
        c.fill(x1, 0, z1, x2, 0, z2, PLANKS);
        for (int y = 1; y <= 5; y++)
            for (int x = x1; x <= x2; x++)
                for (int z = z1; z <= z2; z++) {
                    boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                    if (!edge) { c.set(x, y, z, CityCanvas.AIR); continue; }
                    boolean post = (x == x1 || x == x2) && (z == z1 || z == z2);
                    // Windows appear at y=3 where floorMod(x+z, 3) is 0. Corner columns are
                    // PILLAR.
                    c.set(x, y, z, post ? PILLAR : (y == 3 && Math.floorMod(x + z, 3) == 0 ? GLASS : stone(c, x, y, z)));
                }
        // The west doorway is three wide and three high, centred on TREASURY_Z.
        c.fill(x1, 1, TREASURY_Z - 1, x1, 3, TREASURY_Z + 1, CityCanvas.AIR);   // 西门
        // 柜台 + 货架
        c.fill(TREASURY_X + 2, 1, z1 + 3, TREASURY_X + 2, 1, z2 - 3, class_2246.field_10500);
        // Six pairs along the east wall, at z 38 through 48.
        for (int z = z1 + 2; z <= z2 - 2; z += 2) { c.set(x2 - 1, 1, z, class_2246.field_16328);
            c.set(x2 - 1, 2, z, class_2246.field_10034); }
        c.set(TREASURY_X + 0, 5, TREASURY_Z, HANGING);
        roofTier(c, x1 - 1, z1 - 1, x2 + 1, z2 + 1, 6);
        roofTier(c, x1 + 2, z1 + 2, x2 - 2, z2 - 2, 7);
        // The ridge runs along x 12..18 on the centre row, one above the second tier.
        c.fill(x1 + 4, 8, TREASURY_Z, x2 - 4, 8, TREASURY_Z, CAP);
    }
}
