/*
 * Generates a temple site: a levelled clearing, a stone terrace shrine around a fox shrine block,
 * gates and lanterns along a central path, three small houses and cherry trees. The generation
 * entry point checks a per-chunk choice from SiteFeatures and then passes a chunk-centred position
 * to build. build surveys the ground and gives up if it is too uneven. Otherwise it calls the part
 * builders in a fixed order. Each block goes through SiteFeatures.set, so a later part overwrites
 * an earlier one where they overlap, while tree leaves and petals are only placed into air.
 */
package com.dg.cultivation.kitsune;

import com.dg.cultivation.site.SiteFeatures;

import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_2771;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3749;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/**
 * The placement work lives in the static build, so it can run on any world, position and random
 * source, not only from a feature context.
 */
public class FoxTempleFeature extends class_3031<class_3111> {
    public FoxTempleFeature() {
        super(class_3111.field_24893);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_2338 pos = context.method_33655();
        // Shifting the block coordinates right by 4 gives chunk coordinates, rounding toward
        // negative infinity, so x = 37 gives chunk 2 and x = -5 gives chunk -1; when the chunk is
        // not chosen, nothing is placed and false is returned.
        if (!SiteFeatures.chosenChunk(context.method_33652().method_8412(),
                pos.method_10263() >> 4, pos.method_10260() >> 4, 7305300, 40, 10)) {
            return false;
        }
        // (x & ~15) + 8 drops to the chunk's first column and adds 8, so x = 37 gives 40 and x =
        // -5 gives -8. The y of 0 is only a placeholder, because build takes the height from its
        // survey.
        return build(context.method_33652(),
                new class_2338((pos.method_10263() & ~15) + 8, 0, (pos.method_10260() & ~15) + 8),
                context.method_33654());
    }

    // The red used for the torii and the shrine posts.
    private static class_2680 red() {
        return class_2246.field_10058.method_9564();
    }

    public static boolean build(class_5281 world, class_2338 near, class_5819 random) {
        int[] ground = SiteFeatures.survey(world, near, 14);
        // A null survey, or a gap of more than 9 between its first two entries (62 and 72 gives
        // 10), aborts the site before any block is written.
        if (ground == null || ground[1] - ground[0] > 9) {
            return false;
        }
        int gy = ground[2];
        class_2338 origin = near.method_33096(gy);

        // A broad clearing: grass ground over a dirt bed, with a path up the middle.
        for (int dx = -14; dx <= 14; dx++) {
            for (int dz = -16; dz <= 16; dz++) {
                int wx = origin.method_10263() + dx, wz = origin.method_10260() + dz;
                // Wet columns are skipped only outside the central band |dx| <= 8, so the shrine,
                // path and gates always get level ground, even over wet columns.
                if (SiteFeatures.wet(world, wx, wz) && Math.abs(dx) > 8) continue;
                // The path is the three middle columns from dz = -6, where the terrace steps sit,
                // out to the edge at dz = 16.
                boolean path = Math.abs(dx) <= 1 && dz >= -6;
                SiteFeatures.level(world, wx, wz, gy,
                        path ? class_2246.field_10255.method_9564() : class_2246.field_10219.method_9564(),
                        class_2246.field_10566.method_9564(), 16);
            }
        }

        // The shrine comes right after levelling, and the gates, lanterns and houses follow. Trees
        // come last so that their leaves, which only fill air, grow around the finished buildings.
        shrine(world, origin, random);

        // The approach: torii gates along the path.
        for (int gz : new int[]{0, 6, 12}) torii(world, origin.method_10069(0, 0, gz));
        // Stone lanterns lining the approach.
        for (int gz : new int[]{3, 9, 15}) {
            stoneLantern(world, origin.method_10069(-3, 1, gz));
            stoneLantern(world, origin.method_10069(3, 1, gz));
        }
        // Three small houses around the court.
        house(world, origin, -10, -1);
        house(world, origin, 10, -1);
        house(world, origin, -10, 10);
        // Cherry trees around the site.
        cherry(world, origin.method_10069(10, 1, 10), random);
        cherry(world, origin.method_10069(-12, 1, -13), random);
        cherry(world, origin.method_10069(12, 1, -13), random);
        cherry(world, origin.method_10069(-6, 1, 15), random);
        return true;
    }

    // ─── The shrine ───────────────────────────────────────────────────────────────

    private static void shrine(class_5281 world, class_2338 origin, class_5819 random) {
        // Great stone terrace.
        for (int dx = -7; dx <= 7; dx++) {
            for (int dz = -16; dz <= -7; dz++) {
                // The terrace covers dx -7..7 and dz -16..-7 one block above ground. Its two sides
                // and its front row at dz = -7 use one block, and the inside uses another.
                SiteFeatures.set(world, origin.method_10069(dx, 1, dz),
                        Math.abs(dx) == 7 || dz == -7 ? class_2246.field_10056.method_9564()
                                : class_2246.field_10093.method_9564());
            }
        }
        // Steps up to the terrace.
        for (int dx = -1; dx <= 1; dx++) {
            // The three steps sit at dz = -6, just in front of the terrace edge and in line with
            // the three path columns.
            SiteFeatures.set(world, origin.method_10069(dx, 1, -6),
                    class_2246.field_10392.method_9564().method_11657(class_2510.field_11571, class_2350.field_11043));
        }

        // Red pillars.
        int[][] pillars = {{-5, -15}, {5, -15}, {-5, -9}, {5, -9}, {-5, -12}, {5, -12}, {-2, -9}, {2, -9}};
        // Pillars rise from y 2 to 5. The back wall stops at y 4, and the side walls also skip dz
        // = -12, where the middle pillars stand, so they never overwrite a pillar.
        for (int y = 2; y <= 5; y++) {
            for (int[] p : pillars) SiteFeatures.set(world, origin.method_10069(p[0], y, p[1]), red());
            // Side and back walls under the canopy.
            for (int dx = -4; dx <= 4; dx++) {
                if (y <= 4) SiteFeatures.set(world, origin.method_10069(dx, y, -15), class_2246.field_10446.method_9564());
            }
            for (int dz = -14; dz <= -10; dz++) {
                if (dz == -12 || y > 4) continue;
                SiteFeatures.set(world, origin.method_10069(-5, y, dz), class_2246.field_10446.method_9564());
                SiteFeatures.set(world, origin.method_10069(5, y, dz), class_2246.field_10446.method_9564());
            }
        }
        // A beam across the open front.
        for (int dx = -5; dx <= 5; dx++) {
            // The beam is written after the pillar loop, so at dz = -9 it replaces the top block
            // of the four front pillars at y 5.
            SiteFeatures.set(world, origin.method_10069(dx, 5, -9), class_2246.field_10075.method_9564());
        }

        // Canopy: a stepped roof with top slabs along the rim.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -16; dz <= -8; dz++) {
                // The rim of the y 6 layer is its outer ring (|dx| = 6, dz = -16 or -8), which
                // holds the slabs. The inner layers shrink to 9x5 at y 7 and 5x3 at y 8, which
                // gives the stepped roof.
                boolean eave = Math.abs(dx) == 6 || dz == -16 || dz == -8;
                SiteFeatures.set(world, origin.method_10069(dx, 6, dz),
                        eave ? class_2246.field_10500.method_9564().method_11657(class_2482.field_11501, class_2771.field_12681)
                                : class_2246.field_10075.method_9564());
                if (Math.abs(dx) <= 4 && dz >= -14 && dz <= -10) {
                    SiteFeatures.set(world, origin.method_10069(dx, 7, dz), class_2246.field_10075.method_9564());
                }
                if (Math.abs(dx) <= 2 && dz >= -13 && dz <= -11) {
                    SiteFeatures.set(world, origin.method_10069(dx, 8, dz), class_2246.field_10500.method_9564());
                }
            }
        }

        // The inside: the fox shrine, set up as a temple shrine.
        class_2338 altarPos = origin.method_10069(0, 2, -11);
        SiteFeatures.set(world, altarPos, Kitsune.FOX_SHRINE.method_9564());
        // makeTemple runs only when the placed block has a FoxShrineBlockEntity at that spot;
        // otherwise the shrine stays in its plain state.
        if (world.method_8321(altarPos) instanceof FoxShrineBlockEntity shrine) {
            shrine.makeTemple();
        }
        // A hanging lantern above it, a block either side at the back, stone lanterns at the front.
        SiteFeatures.set(world, origin.method_10069(0, 5, -12), class_2246.field_16541.method_9564()
                .method_11657(class_3749.field_16545, true));
        SiteFeatures.set(world, origin.method_10069(-3, 2, -14), class_2246.field_10536.method_9564());
        SiteFeatures.set(world, origin.method_10069(3, 2, -14), class_2246.field_10536.method_9564());
        stoneLantern(world, origin.method_10069(-4, 2, -8));
        stoneLantern(world, origin.method_10069(4, 2, -8));
    }

    // ─── Gates, lanterns, houses, trees ───────────────────────────────────────────

    private static void torii(class_5281 world, class_2338 base) {
        // Posts at dx ±3 rise from y 1 to 5, and the tie beam at y 4 spans only the gap between
        // them. The y 5 beam runs from dx -4 to 4, so it also covers the post tops and sticks out
        // one block past each side.
        for (int y = 1; y <= 5; y++) {
            SiteFeatures.set(world, base.method_10069(-3, y, 0), red());
            SiteFeatures.set(world, base.method_10069(3, y, 0), red());
        }
        for (int dx = -2; dx <= 2; dx++) SiteFeatures.set(world, base.method_10069(dx, 4, 0), red());
        // Top beam, capped by a row above it.
        for (int dx = -4; dx <= 4; dx++) {
            SiteFeatures.set(world, base.method_10069(dx, 5, 0), red());
            // The cap row at y 6 matches the y 5 beam in width.
            SiteFeatures.set(world, base.method_10069(dx, 6, 0), class_2246.field_23862.method_9564());
        }
    }

    /**
     * Each lantern is a three-block column: a base at pos, a lantern at pos + 1 and a top block at
     * pos + 2.
     */
    private static void stoneLantern(class_5281 world, class_2338 pos) {
        SiteFeatures.set(world, pos, class_2246.field_10252.method_9564());
        SiteFeatures.set(world, pos.method_10084(), class_2246.field_16541.method_9564());
        SiteFeatures.set(world, pos.method_10086(2), class_2246.field_10131.method_9564());
    }

    /** A small house with its door facing the path. */
    private static void house(class_5281 world, class_2338 origin, int hx, int hz) {
        class_2338 c = origin.method_10069(hx, 0, hz);
        // s is +1 for houses left of the path and -1 for those right of it. The door sits at dx =
        // 2s, so the house at hx = -10 has its door at x = -8, facing the path.
        int s = hx < 0 ? 1 : -1; // door faces the path
        // Floor, walls and a hollow inside.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                SiteFeatures.set(world, c.method_10069(dx, 0, dz), class_2246.field_9975.method_9564());
                boolean wall = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                for (int y = 1; y <= 3; y++) {
                    class_2338 p = c.method_10069(dx, y, dz);
                    // The four corners are posts at every height, and only the other perimeter
                    // cells become wall. Every interior cell from y 1 to 3 is set explicitly,
                    // which clears any terrain left inside.
                    if (Math.abs(dx) == 2 && Math.abs(dz) == 2) {
                        SiteFeatures.set(world, p, class_2246.field_10037.method_9564());
                    } else if (wall) {
                        // Windows go at y 2 in the middle of each side. The door's upper half
                        // later overwrites the one on the door side.
                        SiteFeatures.set(world, p, y == 2 && (dx == 0 || dz == 0)
                                ? class_2246.field_10087.method_9564() : class_2246.field_10446.method_9564());
                    } else {
                        SiteFeatures.set(world, p, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
        // Door and the block above it.
        class_2338 door = c.method_10069(2 * s, 1, 0);
        class_2350 inward = s > 0 ? class_2350.field_11039 : class_2350.field_11034;
        // The two door halves are separate states with the same facing, written at y 1 and y 2.
        // The block at y 3 replaces the wall above them.
        SiteFeatures.set(world, door, class_2246.field_10521.method_9564()
                .method_11657(class_2323.field_10938, inward).method_11657(class_2323.field_10946, class_2756.field_12607));
        SiteFeatures.set(world, door.method_10084(), class_2246.field_10521.method_9564()
                .method_11657(class_2323.field_10938, inward).method_11657(class_2323.field_10946, class_2756.field_12609));
        SiteFeatures.set(world, door.method_10086(2), class_2246.field_9975.method_9564());
        // Roof with a raised middle.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                SiteFeatures.set(world, c.method_10069(dx, 4, dz), class_2246.field_10071.method_9564());
                if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
                    SiteFeatures.set(world, c.method_10069(dx, 5, dz), class_2246.field_10500.method_9564());
                }
            }
        }
        // This pass runs after the roof loop and turns the middle 3x3 of the y 4 layer back into
        // the floor block, under the raised y 5 layer.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                SiteFeatures.set(world, c.method_10069(dx, 4, dz), class_2246.field_9975.method_9564());
            }
        }
        // Inside: furnishings and a hanging lantern.
        SiteFeatures.set(world, c.method_10069(0, 1, 0), class_2246.field_10536.method_9564());
        SiteFeatures.set(world, c.method_10069(0, 3, 0), class_2246.field_16541.method_9564()
                .method_11657(class_3749.field_16545, true));
        // This block sits at dx = -s, on the side away from the door, and one row off centre, so
        // it does not block the door or the middle block.
        SiteFeatures.set(world, c.method_10069(-s, 1, 1), class_2246.field_16328.method_9564());
    }

    /** A small cherry tree with petals around its base. */
    private static void cherry(class_5281 world, class_2338 base, class_5819 random) {
        // If method_43048(2) returns 0 or 1, the trunk is 4 or 5 blocks tall, filling base.y to
        // base.y + h - 1.
        int h = 4 + random.method_43048(2);
        for (int y = 0; y < h; y++) SiteFeatures.set(world, base.method_10086(y), class_2246.field_42729.method_9564());
        class_2680 leaves = class_2246.field_42731.method_9564().method_11657(class_2397.field_11200, true);
        class_2338 top = base.method_10086(h);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    // Leaves fill a flattened ball where dx² + dz² + 2dy² <= 6 around the block
                    // above the trunk. For example, (2, 1, 0) scores 5 and is kept, while (2, 1,
                    // 1) scores 7 and the corners (2, 2) score 8, so both are dropped. The centre
                    // column below dy = 1 is skipped, so only dy = 1 is placed on the trunk axis.
                    if (dx * dx + dz * dz + 2 * dy * dy > 6 || (dx == 0 && dz == 0 && dy < 1)) continue;
                    class_2338 p = top.method_10069(dx, dy, dz);
                    // Leaves only go into air, so they never replace the trunk or nearby
                    // buildings.
                    if (world.method_8320(p).method_26215()) SiteFeatures.set(world, p, leaves);
                }
            }
        }
        // Petals about the base.
        for (int i = 0; i < 5; i++) {
            // Five random spots within ±2 of the trunk at base height get petals. A spot already
            // filled, including the trunk itself or an earlier petal, is skipped, so fewer than
            // five petals may appear.
            class_2338 p = base.method_10069(random.method_43048(5) - 2, 0, random.method_43048(5) - 2);
            if (world.method_8320(p).method_26215()) {
                SiteFeatures.set(world, p, class_2246.field_42750.method_9564());
            }
        }
    }
}
