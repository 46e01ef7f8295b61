/*
 * Places floating islands high in the sky, with one generation piece per isle. The structure start
 * draws an isle's kind, height, radius and a long seed from the start's random source and passes
 * them to a single IslePiece. The piece keeps only those four values, writes them to its tag and
 * reads them back. It builds every block from them through the seeded edge and noise functions, so
 * each chunk it overlaps computes the same isle and writes only its own part. Calling init runs
 * the static registrations of the piece loader and structure type.
 */
package com.dg.cultivation.world;

import com.dg.cultivation.pill.HerbBlock;
import com.dg.cultivation.pill.Herbs;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2397;
import net.minecraft.class_2482;
import net.minecraft.class_2487;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2771;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3749;
import net.minecraft.class_3773;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_7151;
import net.minecraft.class_7923;

/**
 * Floating islands high above the terrain. Each one is a single piece with its
 * own seed, so it regenerates identically from its saved data. On top sits a
 * small roofed retreat with a loot chest; one isle in ten is heavenly.
 */
public final class SkyIsles {
    private SkyIsles() {}

    /**
     * The codec builds this type from settings alone, so all per-isle variation comes from the
     * draws in method_38676.
     */
    public static final class IsleStructure extends class_3195 {
        public static final Codec<IsleStructure> CODEC = method_42699(IsleStructure::new);

        IsleStructure(class_3195.class_7302 settings) { super(settings); }

        @Override
        protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 ctx) {
            class_1923 chunk = ctx.comp_568();
            class_5819 rng = ctx.comp_566();
            // One isle in ten is heavenly.
            boolean heavenly = rng.method_43048(10) == 0;
            // Heavenly isles sit at 222 plus a roll under 16 and the rest at 190 plus a roll under
            // 26, so the bands never overlap: the highest ordinary isle is at 215.
            int y = heavenly ? 222 + rng.method_43048(16) : 190 + rng.method_43048(26);
            int radius = heavenly ? 26 + rng.method_43048(6) : 16 + rng.method_43048(9);
            class_2338 origin = new class_2338(chunk.method_33940(), y, chunk.method_33942());
            // The seed is drawn after the kind, height and radius, so reordering these draws
            // changes every isle for a given random source; it later drives the outline, the noise
            // rolls and the chest loot.
            long seed = rng.method_43055();
            // The lambda adds exactly one piece, centred on the chosen origin.
            return Optional.of(new class_3195.class_7150(origin, coll -> coll.method_35462(new IslePiece(origin, radius, seed, heavenly))));
        }

        @Override public class_7151<?> method_41618() { return SkyIsles.TYPE; }
    }

    public static final class IslePiece extends class_3443 {
        /**
         * These four values fully determine the isle; both constructors set them and method_14943
         * saves them.
         */
        private final class_2338 center;
        private final int radius;
        private final long seed;
        private final boolean heavenly;

        IslePiece(class_2338 center, int radius, long seed, boolean heavenly) {
            // The box reaches radius+4 sideways, which covers the outline because edge never
            // exceeds 1.01·radius. It reaches radius+8 below the centre, deeper than the deepest
            // column of 0.9·radius+4. It reaches 14 above, over the tree tops and crown at
            // centre+8. Example: centre y 200 and radius 20 give y 172 to 214 and x from cx−24 to
            // cx+24.
            super(SkyIsles.PIECE, 0, new class_3341(
                center.method_10263() - radius - 4, center.method_10264() - radius - 8, center.method_10260() - radius - 4,
                center.method_10263() + radius + 4, center.method_10264() + 14, center.method_10260() + radius + 4));
            this.center = center;
            this.radius = radius;
            this.seed = seed;
            this.heavenly = heavenly;
        }

        IslePiece(class_2487 tag) {
            super(SkyIsles.PIECE, tag);
            // The keys must match those written in method_14943; since the shape depends only on
            // these four values, a loaded piece places the same blocks.
            this.center = class_2338.method_10092(tag.method_10537("Center"));
            this.radius = tag.method_10550("Radius");
            this.seed = tag.method_10537("Seed");
            this.heavenly = tag.method_10577("Heavenly");
        }

        @Override
        protected void method_14943(class_6625 ctx, class_2487 tag) {
            // The centre is packed into one long and unpacked by the matching call in the tag
            // constructor.
            tag.method_10544("Center", center.method_10063());
            tag.method_10569("Radius", radius);
            tag.method_10544("Seed", seed);
            tag.method_10556("Heavenly", heavenly);
        }

        /**
         * Gives the outline radius at an angle from two sine waves whose phases come from the
         * seed's lowest two 16-bit chunks, so the factor on radius runs from 0.75 to 1.01.
         * Example: both phases 0 at angle 0 with radius 20 gives 17.6.
         */
        private double edge(double angle) {
            double a = (seed & 0xFFFFL)         / 65536.0 * Math.PI * 2;
            double b = ((seed >> 16) & 0xFFFFL) / 65536.0 * Math.PI * 2;
            return radius * (0.88 + 0.08 * Math.sin(angle * 3 + a) + 0.05 * Math.sin(angle * 5 + b));
        }

        /**
         * Mixes seed, both coordinates and a salt into one hash; the mask keeps it non-negative,
         * so a caller's modulo lands between 0 and the divisor minus one, and different salts give
         * separate rolls for the same column.
         */
        private int noise(int x, int z, int salt) {
            long n = seed ^ x * 341873128712L ^ z * 132897987541L ^ salt * 42317861L;
            n = (n ^ (n >>> 29)) * -4658895280553007687L;
            return (int) ((n ^ (n >>> 32)) & 0x7fffffffL);
        }

        /**
         * Only the stored seed feeds the shape, never the rng argument, so every chunk sees the
         * same island and writes just the part inside box.
         */
        @Override
        public void method_14931(class_5281 level, class_5138 man, class_2794 gen,
                                class_5819 rng, class_3341 box, class_1923 chunk, class_2338 pivot) {
            class_2338.class_2339 pos = new class_2338.class_2339();
            int cx = center.method_10263(), cy = center.method_10264(), cz = center.method_10260();

            // ── the island itself: a heightfield, raised by one block in the middle ─────────
            for (int x = box.method_35415(); x <= box.method_35418(); x++) {
                for (int z = box.method_35417(); z <= box.method_35420(); z++) {
                    int dx = x - cx, dz = z - cz;
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    double edge = edge(Math.atan2(dz, dx));
                    if (dist > edge) continue;
                    // rim is 1 at the centre and 0 at the outline. Example, radius 20: at the
                    // centre depth is 2 + 18 + a roll of 0 to 2, so 20 to 22; halfway out 0.5^0.7
                    // ≈ 0.616 times 18 truncates to 11, giving 13 to 15.
                    double rim = 1.0 - dist / edge;
                    int depth = 2 + (int) (Math.pow(rim, 0.7) * (radius * 0.9)) + noise(x, z, 1) % 3;
                    // Columns inside 0.4 of the outline radius get one extra top block, forming
                    // the mound under the retreat's floor.
                    boolean raised = dist < edge * 0.4;
                    for (int y = cy - depth; y <= cy + (raised ? 1 : 0); y++) {
                        // pos is reused for every write in this loop; positions outside box are
                        // skipped so writes stay in the chunk being generated.
                        if (!box.method_14662(pos.method_10103(x, y, z))) continue;
                        // Surface block on top and two layers of a second block beneath; deeper
                        // down, a noise roll of 1 in 7 or else one of 1 in 5 picks other blocks,
                        // with a default otherwise.
                        class_2248 b = y == cy + (raised ? 1 : 0) ? class_2246.field_10219
                                : y > cy + (raised ? 1 : 0) - 3 ? class_2246.field_10566
                                : noise(x, y, z) % 7 == 0 ? class_2246.field_9989
                                : noise(x, y, 2) % 5 == 0 ? class_2246.field_10115 : class_2246.field_10340;
                        level.method_8652(pos, b.method_9564(), 2);
                    }
                    // Sparse plants, kept off the rim and out of the middle where the retreat stands.
                    int top = cy + (raised ? 1 : 0) + 1;
                    // The square test keeps plants out of an 11×11 area around the centre, one
                    // block wider on each side than the 9×9 retreat.
                    if (!box.method_14662(pos.method_10103(x, top, z)) || dist > edge - 1.5 || dx * dx <= 25 && dz * dz <= 25) continue;
                    // Roll 0 (1 in 100) places the grade-4 herb at age 3; 1–19, 20–23 and 24–26
                    // place three other plants; 27–99 leave the column bare.
                    int roll = noise(x, z, 3) % 100;
                    class_2680 plant =
                        roll < 1  ? Herbs.BY_GRADE[4].method_9564().method_11657(HerbBlock.AGE, 3) :
                        roll < 20 ? class_2246.field_10479.method_9564() :
                        roll < 24 ? class_2246.field_10226.method_9564() :
                        roll < 27 ? class_2246.field_10548.method_9564() : null;
                    if (plant != null) level.method_8652(pos, plant, 2);
                }
            }

            // ── three trees on a ring partway out from the centre ─
            for (int i = 0; i < 3; i++) {
                // Angles run from 0 to 6.27 radians. At 0.62 of the outline a tree is outside the
                // raised middle, so a base at cy+1 rests on the surface at cy.
                double a = (noise(i, 7, 4) % 628) / 100.0;
                double d = edge(a) * 0.62;
                tree(level, box, cx + (int) Math.round(Math.cos(a) * d), cy + 1, cz + (int) Math.round(Math.sin(a) * d));
            }

            retreat(level, box, cx, cy + 2, cz);
        }

        /**
         * Builds a fresh position per call and drops any block outside box.
         */
        private void put(class_5281 level, class_3341 box, int x, int y, int z, class_2680 state) {
            class_2338 p = new class_2338(x, y, z);
            if (box.method_14662(p)) level.method_8652(p, state, 2);
        }

        private void tree(class_5281 level, class_3341 box, int x, int y, int z) {
            // Trunk height is 5 to 7, filling y to y+h−1.
            int h = 5 + noise(x, z, 5) % 3;
            for (int i = 0; i < h; i++) put(level, box, x, y + i, z, class_2246.field_42729.method_9564());
            class_2680 leaf = class_2246.field_42731.method_9564().method_11657(class_2397.field_11200, true);
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = h - 2; dy <= h; dy++) {
                // Leaves fill a diamond over the top three layers that shrinks upward: reach 4
                // (capped by the ±2 square) at h−2, 3 at h−1 and 2 at h.
                if (Math.abs(dx) + Math.abs(dz) + (dy - (h - 2)) > 4) continue;
                // Skips the trunk column below the top layer; the block at height h caps the trunk
                // with a leaf.
                if (dx == 0 && dz == 0 && dy < h) continue;
                // About one leaf in six is left out, keyed on position and layer.
                if (noise(x + dx, z + dz, dy) % 6 == 0) continue;
                put(level, box, x + dx, y + dy, z + dz, leaf);
            }
        }

        /**
         * The retreat: a 9×9 floor cleared above and roofed over, four corner
         * columns with lanterns, a hanging lantern in the middle and a loot chest.
         */
        private void retreat(class_5281 level, class_3341 box, int x, int y, int z) {
            // A 9×9 floor with a rim, a checkered inside, and the space above it cleared.
            for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
                boolean edge = Math.abs(dx) == 4 || Math.abs(dz) == 4;
                // For negative odd sums (dx + dz) % 2 is −1, which still differs from 0, so the
                // checker pattern holds on both sides of the centre.
                class_2248 floor = edge ? (heavenly ? class_2246.field_10205 : class_2246.field_10093)
                    : (dx + dz) % 2 == 0 ? class_2246.field_27114 : (heavenly ? class_2246.field_10153 : class_2246.field_10360);
                put(level, box, x + dx, y - 1, z + dz, floor.method_9564());
                // Clearing comes before the roof in the same pass; reversing the order would erase
                // the roof at y+4 and y+5.
                for (int h = 0; h < 6; h++) put(level, box, x + dx, y + h, z + dz, class_2246.field_10124.method_9564());
                // The roof: slabs along the rim, full blocks inside, and a raised slab layer over the middle.
                boolean rim = Math.abs(dx) == 4 || Math.abs(dz) == 4;
                class_2248 top = heavenly ? class_2246.field_10601 : class_2246.field_10500;
                put(level, box, x + dx, y + 4, z + dz, rim ? top.method_9564()
                    : (heavenly ? class_2246.field_10205 : class_2246.field_10075).method_9564());
                if (Math.abs(dx) <= 2 && Math.abs(dz) <= 2)
                    put(level, box, x + dx, y + 5, z + dz, top.method_9564().method_11657(class_2482.field_11501, class_2771.field_12681));
            }

            // Four columns at the inner corners, each topped with a standing lantern.
            for (int dx : new int[]{-3, 3}) for (int dz : new int[]{-3, 3}) {
                // The fourth block at y+3 is replaced by the lantern right after, so each column
                // is three blocks high.
                for (int h = 0; h < 4; h++) put(level, box, x + dx, y + h, z + dz, class_2246.field_10437.method_9564());
                put(level, box, x + dx, y + 3, z + dz, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, false));
            }

            // A hanging lantern over the centre.
            put(level, box, x, y + 3, z, class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));

            // A row of three blocks just south of the centre.
            put(level, box, x, y, z + 1, class_2246.field_28680.method_9564());
            put(level, box, x - 1, y, z + 1, class_2246.field_28680.method_9564());
            put(level, box, x + 1, y, z + 1, class_2246.field_28680.method_9564());

            // The loot chest, facing south.
            class_2338 chestPos = new class_2338(x, y, z - 2);
            // The chest bypasses put because it must read back its block entity; passing the piece
            // seed gives this chest the same loot roll every time it is generated.
            if (box.method_14662(chestPos)) {
                level.method_8652(chestPos, class_2246.field_10034.method_9564()
                    .method_11657(class_2281.field_10768, class_2350.field_11035), 2);
                if (level.method_8321(chestPos) instanceof class_2621 be)
                    be.method_54867(heavenly ? HEAVENLY_LOOT : LOOT, seed);
            }
            // One block on each side of the chest.
            put(level, box, x - 2, y, z - 2, class_2246.field_10495.method_9564());
            put(level, box, x + 2, y, z - 2, class_2246.field_10504.method_9564());

            // Heavenly isles get a crowning block set on a 3×3 cap above the roof.
            if (heavenly) {
                // Runs after the roof loop, so the 3×3 cap at y+5 replaces the middle of the
                // raised layer.
                put(level, box, x, y + 6, z, class_2246.field_10327.method_9564());
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
                    put(level, box, x + dx, y + 5, z + dz, class_2246.field_10205.method_9564());
                put(level, box, x, y + 5, z, class_2246.field_10205.method_9564());
            }

        }
    }

    private static class_2960 id(String n) { return new class_2960("dgcultivation", n); }

    /**
     * Registers the tag constructor as the loader, so saved pieces come back through
     * IslePiece(class_2487).
     */
    public static final class_3773 PIECE = class_2378.method_10230(class_7923.field_41146,
        id("sky_isle"), (class_3773.class_6615) IslePiece::new);

    public static final class_7151<IsleStructure> TYPE = class_2378.method_10230(class_7923.field_41147,
        id("sky_isle"), (class_7151<IsleStructure>) () -> IsleStructure.CODEC);

    /**
     * Chosen in retreat by the heavenly flag.
     */
    public static final class_2960 LOOT = id("chests/sky_isle");
    public static final class_2960 HEAVENLY_LOOT = id("chests/heavenly_isle");

    /**
     * Calling it loads the class, which runs the static registrations above in declaration order.
     */
    public static void init() {}
}
