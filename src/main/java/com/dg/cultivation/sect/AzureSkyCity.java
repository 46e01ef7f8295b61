/*
 * Builds a walled sect city on a CityCanvas, centred on x=0, z=0, with r as the half-width of the
 * wall square and y=0 as the paved ground level. The build method runs a fixed sequence of stages.
 * It first shapes the terrain: plateau adds the outer slope and level flattens the central square.
 * It then adds walls, the north terrace, roads and the plaza, and finally the individual
 * buildings. Later stages overwrite cells set by earlier ones, so the order matters: roads and the
 * plaza repave the grass that level lays at y=0, and the south gate is cut out of a wall that is
 * already built. The stages share the helpers storey, roof and tower, and the stone helper varies
 * the wall blocks using c.roll. The package-visible coordinate constants mark spots inside the
 * hall, bow hall, treasury and arena, and pagoda passes them to the sect heart block entity
 * through c.abs.
 */
package com.dg.cultivation.sect;

import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.site.AncientSites;
import com.dg.cultivation.site.AncientSteleBlockEntity;

import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2350;
import net.minecraft.class_2399;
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
import net.minecraft.class_2769;
import net.minecraft.class_3749;
import net.minecraft.class_5554;

/**
 * 苍天宗的城：平整的岛顶、环墙城楼、广场、主殿宝塔和各处院落，搭在一块画布上。
 */
final class AzureSkyCity {
    /**
     * The class only holds static builders, so it is never instantiated.
     */
    private AzureSkyCity() {
    }

    /**
     * Block palette: each constant is the default state of a class_2246 field, and HANGING, BANNER
     * and ROD each override one property.
     */
    private static final class_2680 WALL = class_2246.field_27114.method_9564();
    private static final class_2680 WALL_ALT = class_2246.field_9978.method_9564();
    private static final class_2680 TRIM = class_2246.field_10441.method_9564();
    private static final class_2680 PILLAR = class_2246.field_10244.method_9564();
    private static final class_2680 FLOOR = class_2246.field_10346.method_9564();
    private static final class_2680 PAVING = class_2246.field_10360.method_9564();
    private static final class_2680 ROOF = class_2246.field_10006.method_9564();
    private static final class_2680 ROOF_RIM = class_2246.field_10297.method_9564();
    private static final class_2680 ROOF_TIP = class_2246.field_10530.method_9564();
    private static final class_2680 GLASS = class_2246.field_10193.method_9564();
    private static final class_2680 PLANKS = class_2246.field_10075.method_9564();
    private static final class_2680 COPPER = class_2246.field_27121.method_9564();
    private static final class_2680 LANTERN = class_2246.field_22110.method_9564();
    private static final class_2680 HANGING = class_2246.field_16541.method_9564()
            .method_11657(class_3749.field_16545, true);
    private static final class_2680 BANNER = class_2246.field_10067.method_9564()
            .method_11657(class_2546.field_11722, class_2350.field_11035);
    private static final class_2680 ROD = class_2246.field_27171.method_9564()
            .method_11657(class_5554.field_10927, class_2350.field_11036);

    /**
     * The hall platform is filled from y=1 up to HALL_Y, and storey starts its walls at HALL_Y+1.
     */
    private static final int HALL_Y = 2;// 主殿台基高度
    /**
     * HALL_N and HALL_S are the north and south z edges of the main hall, 24 blocks apart.
     */
    private static final int HALL_X = 16, HALL_N = -44, HALL_S = -20;// 主殿范围
    /**
     * The heart stone sits on the hall's central aisle, four blocks south of the throne.
     */
    static final int HEART_Z = -36;
    /**
     * THRONE_Z is -41, one block inside the aisle's north end at z1+2 = -42.
     */
    static final int THRONE_Z = HALL_N + 3;// 宝座
    /**
     * The MASTER_X, MASTER_Z point lies inside the bow hall (x -46..-24, z -24..-6), on its middle
     * x of -35.
     */
    static final int MASTER_X = -35, MASTER_Z = -11;
    /**
     * TREASURY_X, TREASURY_Z is the centre of the treasury footprint (x 8..22, z 36..50), and the
     * west door is cut around z=43.
     */
    static final int TREASURY_X = 15, TREASURY_Z = 43;// 藏经阁
    /**
     * This is the centre of the arena's circle, where arena takes cx and cz from.
     */
    static final int ARENA_X = -35, ARENA_Z = 38;// 演武坪
    static final int LIFT = 16;

    /**
     * The terrain stages must run first because level clears everything above y=0 inside the
     * square; buildings placed earlier would be wiped.
     */
    static void build(CityCanvas c, int r, Sect sect) {
        plateau(c, r);
        level(c, r);
        walls(c, r);
        windTerrace(c, r);
        roads(c, r);
        plaza(c);
        pagoda(c, sect, r);
        thunderTower(c, -40, -36);
        bowHall(c);
        archeryRange(c);
        quarters(c, -34, 6);
        quarters(c, 18, 6);
        quarters(c, 30, 22);
        arena(c);
        treasury(c);
    }

    private static class_2680 stone(CityCanvas c, int x, int y, int z) {
        // A roll under 18, with a bound of 100, picks WALL_ALT, so WALL_ALT is the sparse accent;
        // mixing y into the first argument lets stacked cells differ.
        return c.roll(x * 31 + y, z, 11, 100) < 18 ? WALL_ALT : WALL;// 石砖点缀
    }

    private static class_2680 rock(CityCanvas c, int x, int y, int z) {
        // The roll is split into bands: 0–57 gives field_10340, 58–77 gives field_10115, 78–91
        // gives field_10508, and anything higher gives field_27114. For example, a roll of 80
        // gives field_10508.
        int roll = c.roll(x + y * 7, z - y * 3, 37, 100);
        return (roll < 58 ? class_2246.field_10340
                : roll < 78 ? class_2246.field_10115
                : roll < 92 ? class_2246.field_10508
                : class_2246.field_27114).method_9564();
    }

    /**
     * 岛的外坡：圆盘以外按距离往下收成石坡，顶上覆草；南面正中留一条下山的石阶。
     */
    private static void plateau(CityCanvas c, int r) {
        // The flattened area is the square |x|,|z| ≤ edge, three blocks beyond the wall line, and
        // the slope reaches 20 blocks further out.
        int edge = r + 3;// 圆盘边
        int outer = edge + 20;// 外坡范围
        // The ranges are clamped to the canvas bounds so that no cell outside the canvas is
        // touched.
        for (int x = Math.max(-outer, c.minX); x <= Math.min(outer, c.maxX); x++)
            for (int z = Math.max(-outer, c.minZ); z <= Math.min(outer, c.maxZ); z++) {
                // dx and dz measure how far a cell lies outside the square. For example, x =
                // edge+5, z = 0 gives dx=5, dz=0 and d=5.
                int dx = Math.max(0, Math.abs(x) - edge), dz = Math.max(0, Math.abs(z) - edge);
                if (dx == 0 && dz == 0) continue;// 圆盘内，不动
                double d = Math.sqrt(dx * dx + dz * dz);
                int gy = c.ground(x, z);
                boolean stair = z > edge && Math.abs(x) <= 4;
                // Stair cells drop one block per row south, so z = edge+6 gives top=-6. Other
                // cells use the distance: d=5 with a roll of 2 gives -round(7+2) = -9. Halving x
                // and z makes neighbouring cells share the jitter.
                int top = stair ? -(z - edge) : -(int) Math.round(d * 1.4 + c.roll(x / 2, z / 2, 43, 3));
                // Where the existing ground already reaches the slope height, the column is left
                // untouched, so the slope only adds material.
                if (top <= gy) continue;
                for (int y = gy + 1; y <= top; y++) c.set(x, y, z, rock(c, x, y, z));
                // The twelve cells above the new surface are cleared when they fail method_26215,
                // so nothing is left hanging over the slope.
                for (int y = top + 1; y <= top + 12; y++)
                    if (!c.get(x, y, z).method_26215()) c.set(x, y, z, CityCanvas.AIR);
                // The stair band is 9 wide (|x| ≤ 4): the inner seven columns are steps and the
                // two outer columns are parapets.
                if (stair) {
                    if (Math.abs(x) <= 3) {
                        // 踏步
                        c.set(x, top, z, class_2246.field_10056.method_9564());
                        // The piece sits one block above each tread, and each row south is one
                        // lower, so the pieces form a descending flight.
                        c.set(x, top + 1, z, class_2246.field_10392.method_9564()
                                .method_11657(class_2510.field_11571, class_2350.field_11043));
                    } else {
                        // 两侧护墙，每四格一盏灯
                        c.fill(x, top, z, x, top + 2, z, WALL);
                        // The parapet fills top..top+2, so the lamp every fourth row sits directly
                        // on top of it.
                        if (Math.floorMod(z, 4) == 0) c.set(x, top + 3, z, LANTERN);
                    }
                    continue;
                }
                if (top - gy >= 1) {
                    c.set(x, top, z, class_2246.field_10219.method_9564());
                    // The block below the cap is only replaced when it was filled by this pass
                    // (top-1 > gy), so the native ground at gy is kept.
                    if (top - 1 > gy) c.set(x, top - 1, z, class_2246.field_10566.method_9564());
                }
            }
    }

    /**
     * 把圆盘整平到 y=0：下方空洞补石直到连续八格实心，铺土覆草，上方清空。
     */
    private static void level(CityCanvas c, int r) {
        // Uses the same edge as plateau, so level covers exactly the square that plateau skipped.
        int edge = r + 3;
        for (int x = Math.max(-edge, c.minX); x <= Math.min(edge, c.maxX); x++)
            for (int z = Math.max(-edge, c.minZ); z <= Math.min(edge, c.maxZ); z++) {
                // gy is read before anything changes, so the clearing height below reflects the
                // original terrain.
                int gy = c.ground(x, z);
                // Scans down from y=-4. A cell that is method_26215, whose method_26227 is not
                // method_15769, or that is method_45474 resets the run and backfills every such
                // cell from -4 down to the current y. For example, if -4..-6 are solid and -7 is
                // hollow, -7 is filled and the scan ends once -8..-15 are solid.
                int solid = 0;// 向下找连续八格实心，途中的空洞补石
                // The -90 limit bounds the scan to 86 cells when eight solid cells in a row never
                // appear.
                for (int y = -4; y > -90 && solid < 8; y--) {
                    class_2680 b = c.get(x, y, z);
                    if (b.method_26215() || !b.method_26227().method_15769() || b.method_45474()) {
                        solid = 0;
                        for (int fill = -4; fill >= y; fill--) {
                            class_2680 old = c.get(x, fill, z);
                            if (old.method_26215() || !old.method_26227().method_15769() || old.method_45474())
                                c.set(x, fill, z, class_2246.field_10340.method_9564());
                        }
                    } else {
                        solid++;
                    }
                }
                // Dirt is laid at y -3..-1 and grass at y 0, which puts the surface at y=0
                // regardless of the original height.
                for (int y = -3; y < 0; y++) c.set(x, y, z, class_2246.field_10566.method_9564());
                c.set(x, 0, z, class_2246.field_10219.method_9564());
                // Clears up to 24 above the old ground or above 0, whichever is higher. For
                // example, ground at 10 is cleared over y 1..34.
                for (int y = 1; y <= Math.max(gy, 0) + 24; y++)
                    if (!c.get(x, y, z).method_26215()) c.set(x, y, z, CityCanvas.AIR);
            }
    }

    /** 环墙、城楼与南门。北面只砌矮墙。 */
    private static void walls(CityCanvas c, int r) {
        // Covers the south, west and east walls. Each column is six blocks high with a TRIM band
        // at y=4, a rim at y=7 and a tip at y=8 on even i, which gives the crenellated top.
        for (int i = -r; i <= r; i++)
            for (int[] p : new int[][]{{i, r}, {-r, i}, {r, i}}) {
                for (int y = 1; y <= 6; y++) c.set(p[0], y, p[1], y == 4 ? TRIM : stone(c, p[0], y, p[1]));
                c.set(p[0], 7, p[1], ROOF_RIM);
                if (Math.floorMod(i, 2) == 0) c.set(p[0], 8, p[1], ROOF_TIP);// 飞檐
            }
        // 北墙只砌矮墙，隔六格一盏灯
        for (int i = -r; i <= r; i++) {
            c.set(i, 1, -r, WALL);
            // The low north wall is two blocks high; every sixth column is solid WALL with a
            // lantern on top, and the other columns take ROOF_TIP.
            c.set(i, 2, -r, Math.floorMod(i, 6) == 0 ? WALL : ROOF_TIP);
            if (Math.floorMod(i, 6) == 0) c.set(i, 3, -r, LANTERN);
        }
        // The towers are placed after the wall, so they overwrite the wall where they stand. The
        // north corner towers (height 16) are taller than the south ones (11), and the mid-wall
        // towers have radius 2 and height 9.
        for (int sx : new int[]{-1, 1}) {
            tower(c, sx * r, -r, 3, 16);// 四角城楼
            tower(c, sx * r, r, 3, 11);
            tower(c, sx * r, 0, 2, 9);// 东西墙中段
        }
        // The gate is cut after the ring is built: seven blocks wide (x -3..3) and five blocks
        // high.
        c.fill(-3, 1, r, 3, 5, r, CityCanvas.AIR);// 南门洞
        // The lintel replaces the wall's y=6 cells over the gate and projects one block either
        // side of the wall.
        c.fill(-4, 6, r - 1, 4, 6, r + 1, TRIM);// 门楣腰封
        // The gatehouse roof at y=7 spans 11 blocks, with rims at r±2 and a ridge at y=8 along the
        // wall line.
        for (int x = -5; x <= 5; x++) {// 门廊顶略出墙
            c.set(x, 7, r - 2, ROOF_RIM);
            c.set(x, 7, r + 2, ROOF_RIM);
            for (int z = r - 1; z <= r + 1; z++) c.set(x, 7, z, ROOF);
            c.set(x, 8, r, ROOF);
        }
        for (int sx : new int[]{-1, 1}) {
            c.set(sx * 5, 8, r - 2, ROOF_TIP);
            c.set(sx * 5, 8, r + 2, ROOF_TIP);
            // The porch pillars stand at x=±6, three blocks deep, and are capped by TRIM at y 10
            // and a ROD at y 11.
            c.fill(sx * 6, 1, r - 1, sx * 6, 9, r + 1, PILLAR);// 廊柱
            c.fill(sx * 6, 10, r - 1, sx * 6, 10, r + 1, TRIM);
            c.set(sx * 6, 11, r, ROD);
            c.set(sx * 6, 8, r + 2, BANNER);
            // 南墙外侧的旗
            for (int bx : new int[]{14, 24, 34, 44}) c.set(sx * bx, 5, r + 1, BANNER);
        }
        // The sign takes the same class_2350.field_11035 facing as BANNER and sits just outside
        // the lintel.
        c.set(0, 6, r + 2, class_2246.field_10265.method_9564()
                .method_11657(class_2551.field_11726, class_2350.field_11035));
        // The block entity only exists once the block is set; the instanceof check skips the text
        // if the canvas returns something else.
        if (c.blockEntity(0, 6, r + 2) instanceof class_2625 msign) {
            class_2487 nbt = new class_2487();
            class_2487 front = new class_2487();
            class_2499 lines = new class_2499();
            // Four sign lines: a blank line, two title lines and a blank line. Each string is
            // wrapped as a string tag under "messages", and "color" and "has_glowing_text" go in
            // the same front_text compound.
            for (String s : new String[]{"", "Azure Sky Sect", "~ 苍天 ~", ""})
                lines.add(class_2519.method_23256(class_2561.class_2562.method_10867(class_2561.method_43470(s))));
            front.method_10566("messages", lines);
            front.method_10582("color", "light_blue");
            front.method_10556("has_glowing_text", true);
            nbt.method_10566("front_text", front);
            // method_11014 loads the assembled compound into the sign.
            msign.method_11014(nbt);
        }
    }

    /** 实心的塔，每四格一道窗缝，顶上瓦帽带尖 */
    private static void tower(CityCanvas c, int cx, int cz, int rad, int h) {
        // Fills a solid (2·rad+1)-square with the four corner columns cut off.
        for (int x = -rad; x <= rad; x++)
            for (int z = -rad; z <= rad; z++) {
                if (Math.abs(x) == rad && Math.abs(z) == rad) continue;// 切角
                for (int y = 1; y <= h; y++) {
                    // Slits appear at y = 8, 12, ... on each face's centre line; y=4 is excluded
                    // by y > 3. With rad 3 and h 16, the slits are at 8, 12 and 16, and the TRIM
                    // band at h-2 is y=14.
                    boolean slit = y > 3 && y % 4 == 0
                            && (x == 0 || z == 0) && (Math.abs(x) == rad || Math.abs(z) == rad);
                    c.set(cx + x, y, cz + z, slit ? GLASS
                            : y == h - 2 ? TRIM : stone(c, cx + x, y, cz + z));
                }
            }
        // 两层瓦帽
        roof(c, cx - rad - 1, cz - rad - 1, cx + rad + 1, cz + rad + 1, h + 1);
        roof(c, cx - rad + 1, cz - rad + 1, cx + rad - 1, cz + rad - 1, h + 2);
        c.set(cx, h + 3, cz, ROOF_RIM);
        c.set(cx, h + 4, cz, ROD);
        // 各面一盏灯
        for (class_2350 d : class_2350.class_2353.field_11062)
            c.set(cx + d.method_10148() * (rad + 1), h - 1, cz + d.method_10165() * (rad + 1), LANTERN);
    }

    /** 瓦面矩形：边框青蓝板、内芯瓦，四角翘 */
    private static void roof(CityCanvas c, int x1, int z1, int x2, int z2, int y) {
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) {
                // The bounds are inclusive, so the rim is every cell on the rectangle's outline.
                boolean rim = x == x1 || x == x2 || z == z1 || z == z2;
                c.set(x, y, z, rim ? ROOF_RIM : ROOF);
            }
        // Corner tips sit one layer up. Callers stack a larger roof under a smaller one, so the
        // lower layer's tips stick out beyond the upper layer.
        for (int[] p : new int[][]{{x1, z1}, {x2, z1}, {x1, z2}, {x2, z2}}) c.set(p[0], y + 1, p[1], ROOF_TIP);
    }

    /** 北墙内的观风坪：铺砖挂灯，东西各一座亭子，东亭立古碑 */
    private static void windTerrace(CityCanvas c, int r) {
        // 北坪（z=-r+1..-r+8）铺砖、挂灯
        int z1 = -r + 1, z2 = -r + 8;
        // The strip stops four blocks short of ±r, which leaves room for the corner towers that
        // reach ±(r-3). x+z parity alternates FLOOR and PAVING, and the southern row gets a post
        // and lantern every eight x.
        for (int x = -r + 4; x <= r - 4; x++) {
            for (int z = z1; z <= z2; z++) c.set(x, 0, z, Math.floorMod(x + z, 2) == 0 ? FLOOR : PAVING);
            if (Math.floorMod(x, 8) == 0) {
                c.set(x, 1, z2, class_2246.field_10517);// 护坪立柱
                c.set(x, 2, z2, LANTERN);
            }
        }
        // Two pavilions at x=±30: a 7×5 platform at y=1, four corner pillars at y 2..5, two roof
        // layers at y 6 and 7, and a hanging lantern at y=5.
        for (int px : new int[]{-30, 30}) {
            int pz = -r + 4;
            c.fill(px - 3, 1, pz - 2, px + 3, 1, pz + 2, FLOOR);
            for (int[] q : new int[][]{{px - 3, pz - 2}, {px + 3, pz - 2}, {px - 3, pz + 2}, {px + 3, pz + 2}})
                c.fill(q[0], 2, q[1], q[0], 5, q[1], PILLAR);
            roof(c, px - 4, pz - 3, px + 4, pz + 3, 6);
            roof(c, px - 2, pz - 1, px + 2, pz + 1, 7);
            c.set(px, 5, pz, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
        }
        // 东亭：古碑
        c.set(30, 2, -r + 4, AncientSites.ANCIENT_STELE.method_9564());
        // setKind can only follow the block being placed, because the entity is fetched from the
        // canvas; the instanceof check skips it otherwise.
        if (c.blockEntity(30, 2, -r + 4) instanceof AncientSteleBlockEntity st)
            st.setKind(AncientSteleBlockEntity.Kind.PEAK);
        c.set(-30, 2, -r + 4, class_2246.field_16332);// 西亭
    }

    private static void roads(CityCanvas c, int r) {
        // 从广场到南门的长街
        c.fill(-2, 0, 12, 2, 0, r, FLOOR);
        // 广场通往主殿
        c.fill(-2, 0, -19, 2, 0, -12, FLOOR);

        // 东西横街
        c.fill(-r + 4, 0, -1, r - 4, 0, 1, FLOOR);
        // 南街两侧廊灯：每8格一对
        for (int z = 14; z <= r - 4; z += 8) {
            for (int x : new int[]{-2, 2}) c.set(x, 0, z, PAVING);
            lampPost(c, -4, z);
            lampPost(c, 4, z);
        }
        // Posts stand on z=3, just south of the cross street, at x = ±16, ±26, ... up to r-8.
        for (int x = 16; x <= r - 8; x += 10) {
            lampPost(c, x, 3);// 东西街等距
            lampPost(c, -x, 3);
        }
        // 两条通往北坪的侧路
        for (int sx : new int[]{-1, 1}) c.fill(sx * 18, 0, -r + 8, sx * 20, 0, -2, PAVING);
    }

    private static void lampPost(CityCanvas c, int x, int z) {
        c.set(x, 1, z, class_2246.field_10517);// 立柱
        c.set(x, 2, z, class_2246.field_10517);
        c.set(x, 3, z, LANTERN);
    }

    /** 中央广场：圆形铺砖带镶边，中心台座与剑形碑 */
    private static void plaza(CityCanvas c) {
        // Paves the cells with x²+z² ≤ 156. The band 121..156 becomes TRIM, so (11,0) and (12,3)
        // are edge cells and (12,4), at 160, is skipped.
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++) {
                int d = x * x + z * z;
                if (d > 156) continue;
                c.set(x, 0, z, d >= 121 ? TRIM : Math.floorMod(x + z, 2) == 0 ? FLOOR : PAVING);
            }
        // 中心台座
        c.fill(-3, 1, -3, 3, 1, 3, class_2246.field_10044.method_9564());
        c.fill(-2, 2, -2, 2, 2, 2, TRIM);
        for (int[] p : new int[][]{{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) c.set(p[0], 2, p[1], LANTERN);
        c.set(0, 3, 0, ROOF_RIM);
        // 剑形碑：柱身，两侧剑格
        c.fill(0, 4, 0, 0, 22, 0, PILLAR);
        for (int sx : new int[]{-1, 1})
            for (int k = 1; k <= 3; k++)
                for (int y = 3 + k; y <= 10 - k; y++)
                    c.set(sx * k, y, 0, y == 10 - k ? class_2246.field_10294 : class_2246.field_10446);
        c.set(0, 10, 0, TRIM);
        c.set(0, 21, 0, TRIM);
        // 露剑尖
        int y = 23;
        // Rows of width 7, 5, 3 and 1 at y 23..26 form the point, leaving y at 27 for the rod.
        for (int w = 3; w >= 0; w--) {
            c.fill(-w, y, 0, w, y, 0, ROOF_RIM);
            y++;
        }
        c.set(-3, 22, 0, ROOF_RIM);
        c.set(3, 22, 0, ROOF_RIM);
        c.set(0, 27, 0, ROD);
    }

    /** 正北主殿：台基、殿堂、殿顶宝塔、宝座与宗门心石 */
    private static void pagoda(CityCanvas c, Sect sect, int r) {
        int b = HALL_Y;// 台面高度
        int x1 = -16, x2 = 16, z1 = HALL_N, z2 = HALL_S;
        // 1 台基
        c.fill(x1 - 1, 1, z1 - 1, x2 + 1, b, z2 + 1, FLOOR);
        // 2 南面台阶
        for (int x = -3; x <= 3; x++)
            for (int k = 1; k <= b; k++)
                c.set(x, k, z2 + 1 + b - k, class_2246.field_10310.method_9564()
                        .method_11657(class_2510.field_11571, class_2350.field_11043));
        // 3 大殿
        storey(c, x1, z1, x2, z2, b, 9, true);
        roof(c, x1 - 2, z1 - 2, x2 + 2, z2 + 2, b + 10);
        roof(c, x1, z1, x2, z2, b + 11);
        // 4 殿顶宝塔：四层，逐层收分
        int cz = (z1 + z2) / 2;
        int y = b + 11;
        for (int half : new int[]{9, 7, 5, 3}) {
            storey(c, -half, cz - half, half, cz + half, y, 4, false);
            roof(c, -half - 2, cz - half - 2, half + 2, cz + half + 2, y + 5);
            roof(c, -half - 1, cz - half - 1, half + 1, cz + half + 1, y + 6);
            y += 6;
        }
        c.fill(0, y + 1, cz, 0, y + 3, cz, TRIM);// 塔尖
        c.set(0, y + 4, cz, class_2246.field_10205);
        c.set(0, y + 5, cz, ROD);
        // 5 中道与宝座
        c.fill(-1, b + 1, z1 + 2, 1, b + 1, z2 - 1, class_2246.field_10043);
        c.set(0, b + 1, THRONE_Z, class_2246.field_10130.method_9564()
                .method_11657(class_2510.field_11571, class_2350.field_11043));
        c.set(-1, b + 1, THRONE_Z, ROOF_RIM);
        c.set(1, b + 1, THRONE_Z, ROOF_RIM);
        // The backrest is a 3-wide wall one block behind the throne at y 3..5, topped by TRIM at y
        // 6.
        c.fill(-1, b + 1, THRONE_Z - 1, 1, b + 3, THRONE_Z - 1, ROOF_RIM);
        c.set(0, b + 4, THRONE_Z - 1, TRIM);
        // 6 后墙灯架与旗
        for (int x = -7; x <= 7; x += 2) {
            if (Math.abs(x) <= 1) continue;
            c.set(x, b + 2, z1 + 1, class_2246.field_22422);
            c.set(x, b + 3, z1 + 1, class_2246.field_10132);
        }
        for (int x : new int[]{-4, 4}) c.set(x, b + 6, z1 + 1, BANNER);
        // 7 宗门心石
        c.set(0, b + 1, HEART_Z, SectCities.HEART.method_9564());
        if (c.blockEntity(0, b + 1, HEART_Z) instanceof SectHeartBlockEntity h) {
            h.setUp(sect, c.abs(0, 0, 0), c.abs(TREASURY_X, 1, TREASURY_Z),
                    c.abs(ARENA_X, 1, ARENA_Z), r);
            h.setPosts(c.abs(0, b + 1, -40), c.abs(0, b + 1, z2 - 6), c.abs(MASTER_X, 1, MASTER_Z));
        }
        // 任务榜
        c.set(-6, b + 1, z2 - 2, ModBlocks.MISSION_BOARD);
        // 8 殿内立柱 + 天花群灯
        for (int x = -12; x <= 12; x += 4)
            for (int z = z1 + 3; z <= z2 - 3; z += 5) {
                if (x == 0) continue;
                c.set(x, b + 9, z, class_2246.field_10174.method_9564());
            }
        // Pillars stand at x=±8 on z -41, -35, -29 and -23, rising to just below the ceiling.
        for (int z = z1 + 3; z <= z2 - 3; z += 6)
            for (int x : new int[]{-8, 8}) c.fill(x, b + 1, z, x, b + 8, z, PILLAR);
    }

    /** 一层堂屋：外壁立柱、窗、檐口与楼板，中央吊灯。{@code door} 时南墙居中开门 */
    private static void storey(CityCanvas c, int x1, int z1, int x2, int z2, int b, int h, boolean door) {
        for (int y = b + 1; y <= b + h; y++)
            for (int x = x1; x <= x2; x++)
                for (int z = z1; z <= z2; z++) {
                    // Interior cells are cleared, including the ceiling row, which is refilled
                    // with planks afterwards.
                    boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                    if (!edge) {
                        c.set(x, y, z, CityCanvas.AIR);
                        continue;
                    }
                    // Posts stand every four blocks counted from x1 or z1, so the x2 and z2
                    // corners are posts only when the span is a multiple of 4.
                    boolean post = Math.floorMod(x - x1, 4) == 0 && (z == z1 || z == z2)
                            || Math.floorMod(z - z1, 4) == 0 && (x == x1 || x == x2);
                    boolean window = y >= b + 3 && y <= b + h - 2 && !post && Math.floorMod(x + z, 2) == 0;
                    // The doorway test uses absolute x, so the opening is five wide around x=0;
                    // its only caller with door set is centred there. With b=2, the opening covers
                    // y 3..7.
                    boolean doorway = door && z == z2 && Math.abs(x) <= 2 && y <= b + 5;
                    // Priority order: doorway, then post, then the TRIM top row, then window, then
                    // stone.
                    c.set(x, y, z, doorway ? CityCanvas.AIR
                            : post ? PILLAR : y == b + h ? TRIM : window ? GLASS : stone(c, x, y, z));
                }
        c.fill(x1 + 1, b + h, z1 + 1, x2 - 1, b + h, z2 - 1, PLANKS);
        // The lantern hangs one block below the ceiling, at the rectangle's integer-divided
        // centre.
        c.set((x1 + x2) / 2, b + h - 1, (z1 + z2) / 2, HANGING);
    }

    /** 雷塔：圆形空心塔身、铜穹顶与一圈避雷针 */
    private static void thunderTower(CityCanvas c, int cx, int cz) {
        int h = 24;// 塔身高度
        for (int x = -5; x <= 5; x++)
            for (int z = -5; z <= 5; z++) {
                // Cells with d ≤ 4.5 form the tower, and those with d above 3.5 make a one-block
                // shell. Floors at y 6, 12, 18 and 24 span the hollow.
                double d = Math.sqrt(x * x + z * z);
                if (d > 4.5) continue;
                boolean shell = d > 3.5;
                for (int y = 1; y <= h; y++) {
                    if (!shell) {
                        c.set(cx + x, y, cz + z, y % 6 == 0 ? PLANKS : CityCanvas.AIR);// 中空，每6层搭层板
                        continue;
                    }
                    // Windows sit on the axes at y 3, 9, 15 and 21, and TRIM bands fall on the
                    // same multiples of 6 as the floors.
                    boolean window = y % 6 == 3 && (x == 0 || z == 0);
                    c.set(cx + x, y, cz + z, window ? GLASS : y % 6 == 0 ? TRIM : stone(c, cx + x, y, cz + z));
                }
                // 铜顶帽（穹顶）
                int top = (int) Math.round(4.5 - d);
                for (int y = h + 1; y <= h + 1 + top; y++) c.set(cx + x, y, cz + z, COPPER);
            }
        // 南侧门洞 + 塔顶避雷针 + 一圈八根避雷针
        c.fill(cx, 1, cz + 4, cx, 3, cz + 4, CityCanvas.AIR);
        // This replaces the top copper cell of the dome's centre column at y 30.
        c.set(cx, h + 6, cz, class_2246.field_27171.method_9564());
        for (int i = 0; i < 8; i++) {
            double ang = i * Math.PI / 4;// 每45度一根
            // Every 45°, radius 4 rounds to cells such as (4,0) and (3,3). At (3,3), d ≈ 4.24
            // gives a dome height of 0, so the rod at 26 rests on the copper at 25.
            int x = (int) Math.round(Math.cos(ang) * 4), z = (int) Math.round(Math.sin(ang) * 4);
            c.set(cx + x, h + 2, cz + z, ROD);
        }
        // Lanterns hang at y 5, 11, 17 and 23, each just under a plank floor.
        for (int y = 1; y < h; y += 6) c.set(cx, y + 4, cz, HANGING);// 塔心吊灯
        // 北侧竖梯直通塔顶
        for (int y = 1; y <= h; y++) c.set(cx, y, cz - 3, class_2246.field_9983.method_9564()
                .method_11657(class_2399.field_11253, class_2350.field_11035));
        for (int y = 6; y <= h; y += 6) c.set(cx, y, cz - 3, class_2246.field_9983.method_9564()
                .method_11657(class_2399.field_11253, class_2350.field_11035));
    }

    /** 弓堂：三层瓦顶的大屋，南面开门 */
    private static void bowHall(CityCanvas c) {
        int x1 = -46, x2 = -24, z1 = -24, z2 = -6;
        // storey is called without a door, so the south opening is cut separately at 3 wide and 3
        // high on the middle x of -35.
        c.fill(x1, 0, z1, x2, 0, z2, PLANKS);
        storey(c, x1, z1, x2, z2, 0, 6, false);
        int mx = (x1 + x2) / 2;
        c.fill(mx - 1, 1, z2, mx + 1, 3, z2, CityCanvas.AIR);// 南门
        // 屋内陈设
        for (int x = x1 + 2; x <= x2 - 2; x += 3) {
            c.set(x, 1, z1 + 1, class_2246.field_16331);
            c.set(x + 1, 1, z1 + 1, class_2246.field_10083);
        }
        // Two-block stacks stand along the west and east walls every three z.
        for (int z = z1 + 3; z <= z2 - 3; z += 3) {
            c.set(x1 + 1, 1, z, class_2246.field_16328);
            c.set(x1 + 1, 2, z, class_2246.field_22422);
            c.set(x2 - 1, 1, z, class_2246.field_10034);
            c.set(x2 - 1, 2, z, class_2246.field_10132);
        }
        // A five-wide row across the centre line z=-15, with field_9980 on its middle.
        c.fill(mx - 2, 1, (z1 + z2) / 2, mx + 2, 1, (z1 + z2) / 2, class_2246.field_10500);
        c.set(mx, 2, (z1 + z2) / 2, class_2246.field_9980);
        for (int x = x1 + 3; x <= x2 - 3; x += 5)
            for (int z = z1 + 3; z <= z2 - 3; z += 5) c.set(x, 5, z, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
        // Three roof layers at y 7, 8 and 9: the first overhangs by two blocks, the second is
        // flush and the third is inset by three.
        roof(c, x1 - 2, z1 - 2, x2 + 2, z2 + 2, 7);
        roof(c, x1, z1, x2, z2, 8);
        roof(c, x1 + 3, z1 + 3, x2 - 3, z2 - 3, 9);
        c.set(mx, 4, z2 + 1, class_2246.field_10067.method_9564()
                .method_11657(class_2546.field_11722, class_2350.field_11035));
    }

    private static void archeryRange(CityCanvas c) {
        // 主殿东侧的射箭场，南边留口
        int x1 = 22, x2 = 52, z1 = -42, z2 = -6;
        // A fence ring at y=1 with a three-wide gap at x 25..27 on the south side.
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) {
                boolean edge = x == x1 || x == x2 || z == z1 || z == z2;
                if (edge && !(z == z2 && Math.abs(x - 26) <= 1))
                    c.set(x, 1, z, class_2246.field_10132);
            }
        // Five lanes at z -38, -32, -26, -20 and -14, each paved from x 28 to 50, with a target
        // stack at x=50 and a marker at the shooting line x=26.
        for (int z = z1 + 4; z <= z2 - 4; z += 6) {// 靶道
            for (int x = x1 + 6; x <= x2 - 2; x++) c.set(x, 0, z, class_2246.field_10255);
            c.set(x2 - 2, 1, z, class_2246.field_10359);
            c.set(x2 - 2, 2, z, class_2246.field_22422);
            c.set(x2 - 2, 3, z, class_2246.field_22422);
            c.set(x2 - 3, 1, z - 1, class_2246.field_10359);
            c.set(x1 + 4, 1, z, class_2246.field_16328);
        }
        // The covered shooting strip spans x 23..27, with pillars every four z on both sides and a
        // roof at y=5 over x 22..28.
        c.fill(x1 + 1, 0, z1 + 1, x1 + 5, 0, z2 - 1, FLOOR);// 射位带盖
        for (int z = z1 + 1; z <= z2 - 1; z += 4)
            for (int x : new int[]{x1 + 1, x1 + 5}) c.fill(x, 1, z, x, 4, z, PILLAR);
        for (int x = x1; x <= x1 + 6; x++)
            for (int z = z1; z <= z2; z++)
                c.set(x, 5, z, x == x1 || x == x1 + 6 ? ROOF_RIM : ROOF);
        for (int z = z1 + 3; z <= z2 - 3; z += 6)
            c.set(x1 + 3, 4, z, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));
        c.set(x1 + 2, 1, z2 - 2, class_2246.field_16331);
    }

    /** 弟子宿舍：北面开门，靠南两排床 */
    private static void quarters(CityCanvas c, int x1, int z1) {
        // A 17×11 house. mx is x1+8, which is exactly two bed steps from x1+2, so one bed slot is
        // always skipped and each house gets four beds.
        int x2 = x1 + 16, z2 = z1 + 10;
        c.fill(x1, 0, z1, x2, 0, z2, PLANKS);
        storey(c, x1, z1, x2, z2, 0, 5, false);
        int mx = (x1 + x2) / 2;// 门居中
        // The door is two cells high, with the class_2323.field_10946 values field_12607 and
        // field_12609 on its two halves.
        c.set(mx, 1, z1, class_2246.field_10403.method_9564()
                .method_11657(class_2323.field_10938, class_2350.field_11043)
                .method_11657(class_2323.field_10946, class_2756.field_12607));
        c.set(mx, 2, z1, class_2246.field_10403.method_9564()
                .method_11657(class_2323.field_10938, class_2350.field_11043)
                .method_11657(class_2323.field_10946, class_2756.field_12609));
        for (int x = x1 + 2; x <= x2 - 2; x += 3) {// 床铺
            if (x != mx) {
                // Each bed takes two cells, z2-1 and z2-2, with different class_2244.field_9967
                // values for its two halves.
                c.set(x, 1, z2 - 1, class_2246.field_10527.method_9564()
                        .method_11657(class_2244.field_11177, class_2350.field_11035)
                        .method_11657(class_2244.field_9967, class_2742.field_12560));
                c.set(x, 1, z2 - 2, class_2246.field_10527.method_9564()
                        .method_11657(class_2244.field_11177, class_2350.field_11035)
                        .method_11657(class_2244.field_9967, class_2742.field_12557));
            }
        }
        c.set(x1 + 1, 1, z1 + 1, class_2246.field_16328);
        c.set(x2 - 1, 1, z1 + 1, class_2246.field_16331);
        roof(c, x1 - 1, z1 - 1, x2 + 1, z2 + 1, 6);
        roof(c, x1 + 1, z1 + 1, x2 - 1, z2 - 1, 7);
        // A ROOF_RIM ridge runs at y=8 along the middle z, three blocks short of each end.
        c.fill(x1 + 3, 8, (z1 + z2) / 2, x2 - 3, 8, (z1 + z2) / 2, ROOF_RIM);
    }

    private static void arena(CityCanvas c) {
        int cx = ARENA_X, cz = ARENA_Z;
        for (int x = -14; x <= 14; x++)
            for (int z = -14; z <= 14; z++) {
                // Rings by distance: up to 10 is the paved floor, up to 11 is a field_10044 ring
                // at y=1, and up to 13.5 is wall. The wall is one block high up to 12.3 and beyond
                // that gets field_10237 at y=2.
                double d = Math.sqrt(x * x + z * z);
                if (d > 13.5) continue;
                // 东侧留门洞
                boolean gap = x > 0 && Math.abs(z) <= 1;
                // (x+z) % 3 is 0 for the same cells whether negative or not, so the TRIM pattern
                // is unaffected by Java's signed remainder.
                if (d <= 10) c.set(cx + x, 0, cz + z, (x + z) % 3 == 0 ? TRIM : PAVING);
                else if (d <= 11) { if (!gap) c.set(cx + x, 1, cz + z, class_2246.field_10044); }
                else if (!gap) {
                    c.fill(cx + x, 1, cz + z, cx + x, d <= 12.3 ? 1 : 2, cz + z, WALL);
                    if (d > 12.3) c.set(cx + x, 2, cz + z, class_2246.field_10237);
                }
            }
        // 内圈三盏灯（东面是门洞）
        for (int[] p : new int[][]{{0, -11}, {0, 11}, {-11, 0}}) c.set(cx + p[0], 2, cz + p[1], LANTERN);
    }

    private static void treasury(CityCanvas c) {
        int x1 = 8, x2 = 22, z1 = 36, z2 = 50;
        c.fill(x1, 0, z1, x2, 0, z2, PLANKS);
        storey(c, x1, z1, x2, z2, 0, 5, false);
        // The west door is three wide (z 42..44) and three high in the x=8 wall.
        c.fill(x1, 1, 42, x1, 3, 44, CityCanvas.AIR);// 西门
        c.fill(17, 1, z1 + 3, 17, 1, z2 - 3, class_2246.field_10500);
        // Shelves stand along the east wall at x=21 on every second z from 38 to 48.
        for (int z = z1 + 2; z <= z2 - 2; z += 2) {// 沿东墙的柜架
            c.set(x2 - 1, 1, z, class_2246.field_16328);
            c.set(x2 - 1, 2, z, class_2246.field_10034);
        }
        // The second roof is inset by two blocks, and a TRIM ridge at y=8 runs along z=43.
        roof(c, x1 - 1, z1 - 1, x2 + 1, z2 + 1, 6);
        roof(c, x1 + 2, z1 + 2, x2 - 2, z2 - 2, 7);
        c.fill(x1 + 4, 8, 43, x2 - 4, 8, 43, TRIM);
    }

}
