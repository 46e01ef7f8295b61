package com.dg.cultivation.stone;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.SpiritRoot;
import com.dg.cultivation.city.Family;
import com.dg.cultivation.city.FamilyQuests;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.sect.Sect;
import com.dg.cultivation.sect.Sects;
import com.mojang.serialization.Codec;

import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_141;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_39;
import net.minecraft.class_44;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_6796;
import net.minecraft.class_73;
import net.minecraft.class_77;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * The currency of the sects.
 *
 * <p>Spirit stones are also <b>spirit energy made solid</b>: a cultivator holding one while
 * meditating draws its Qi out, and an essence feeds as much as a hundred stones.
 */
public final class SpiritStones {
    private SpiritStones() {}

    private static class_2960 id(String path) { return new class_2960("dgcultivation", path); }

    /** Spirit stones in a condensed essence. */
    public static final int PER_ESSENCE = 100;

    /** How many seconds of meditation a spirit stone feeds, before cultivation bonuses. */
    public static final int STONE_SECONDS = 300;

    /** Seconds of meditation between absorptions of a held stone. */
    public static final int ABSORB_EVERY = 5;

    /** In-game days per month, the allowance cycle. */
    public static final int MONTH_DAYS = 8;

    // ---- items ----
    public static final class_1792 STONE = class_2378.method_10230(class_7923.field_41178, id("spirit_stone"),
            new StoneItem(false, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final class_1792 ESSENCE = class_2378.method_10230(class_7923.field_41178, id("spirit_stone_essence"),
            new StoneItem(true, new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(16)));

    /** One of the two stone items. Hold a stone while meditating to absorb it; use an essence to break it into stones. */
    public static final class StoneItem extends class_1792 {
        final boolean essence;

        StoneItem(boolean essence, class_1792.class_1793 settings) {
            super(settings);
            this.essence = essence;
        }

        @Override public boolean method_7886(class_1799 stack) { return essence; }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            tooltip.add(class_2561.method_43470(essence ? "Condensed heavenly energy: worth 100 spirit stones" : "Pure heavenly energy")
                    .method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43470("Hold while meditating to absorb it for soul force").method_27692(class_124.field_1062));
            tooltip.add(class_2561.method_43470(essence ? "Use to break it into 100 spirit stones" : "The currency of the sects")
                    .method_27692(class_124.field_1063));
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);
            // Plain stones do nothing when used, since they are absorbed while meditating.
            if (!essence) return class_1271.method_22430(stack);
            // Only the side where field_9236 is false changes the stack and gives stones, so the
            // essence is broken once.
            if (!world.field_9236) {
                stack.method_7934(1);
                give(user, PER_ESSENCE);
                world.method_8396(null, user.method_24515(), class_3417.field_26942,
                        class_3419.field_15248, 1f, 1f);
                user.method_7353(class_2561.method_43470("The essence breaks into " + PER_ESSENCE + " spirit stones.")
                        .method_27692(class_124.field_1075), true);
            }
            // The hand may now hold stones given into the emptied slot, so that is what is handed back.
            return class_1271.method_29237(user.method_5998(hand), world.field_9236);
        }
    }

    // ---- Deity's Lakes (Nether spirit-stone farms) ----------------------------------------------------------------
    // Lake blocks slowly grow spirit-stone clusters around them; the higher grades grow faster and richer.

    /** Lake grade names, poorest first. */
    public static final String[] LAKE_GRADES = {"Near Death", "Low", "Medium", "High"};

    /** A lake block's grade, 0 to 3. */
    public static final class_2758 GRADE = class_2758.method_11867("grade", 0, 3);
    /**
     * GRADE and RICH must be initialized before LAKE and CLUSTER. Those blocks' constructors read
     * the properties while this class is still initializing.
     */
    public static final class_2746 RICH = class_2746.method_11825("rich");

    public static final class_2248 LAKE = class_2378.method_10230(class_7923.field_41175, id("deity_lake"),
            new LakeBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16026).method_9634()
                    .method_9629(-1f, 3_600_000f).method_9631(s -> 12).method_22488().method_9640()
                    .method_9626(class_2498.field_27197).method_42327()));

    public static final class_2248 CLUSTER = class_2378.method_10230(class_7923.field_41175, id("spirit_stone_cluster"),
            new ClusterBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16024).method_9634()
                    .method_9632(1.5f).method_9631(s -> s.method_11654(RICH) ? 10 : 6).method_22488()
                    .method_9626(class_2498.field_27198)));

    /** The placeable cluster item. */
    public static final class_1792 CLUSTER_ITEM = class_2378.method_10230(class_7923.field_41178, id("spirit_stone_cluster"),
            new class_1747(CLUSTER, new class_1792.class_1793()));

    /** Per-grade chance a grown cluster is a *rich* one. */
    private static final float[] RICH_CHANCE = {0f, 0.02f, 0.05f, 0.12f};
    /** Per-grade chance per random tick that a lake block grows a cluster. */
    private static final float[] GROWTH = {0.002f, 0.004f, 0.008f, 0.016f};

    public static final class LakeBlock extends class_2248 {
        LakeBlock(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(GRADE, 0));
        }

        @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(GRADE);
        }

        @Override
        public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
            int grade = state.method_11654(GRADE);
            // Growth needs an air block above the lake and a roll under GROWTH[grade]. Grade 3's
            // 0.016 is about one cluster attempt per 62 random ticks. GRADE is 0-3, which matches
            // the four-entry arrays.
            if (!world.method_8320(pos.method_10084()).method_26215() || random.method_43057() >= GROWTH[grade]) return;
            // Grow a cluster beside the lake: 1-3 blocks out, the first free spot on solid ground from two above to two below.
            class_2350 side = class_2350.class_2353.field_11062.method_10183(random);
            class_2338 at = null;
            class_2338 column = pos.method_10079(side, 1 + random.method_43048(3));
            // The column is scanned top-down from two above the lake's level to two below, and the
            // first suitable spot wins.
            for (int dy = 2; dy >= -2; dy--) {
                class_2338 p = column.method_10086(dy);
                class_2680 below = world.method_8320(p.method_10074());
                // The spot must be air on a block whose top face passes method_26206. That block
                // may not be a lake or a cluster, so clusters never stack on each other or sit on
                // the lake. This is the same support test as method_9558, so a freshly grown
                // cluster survives its neighbours' updates.
                if (world.method_8320(p).method_26215() && !below.method_27852(LAKE) && !below.method_27852(CLUSTER)
                        && below.method_26206(world, p.method_10074(), class_2350.field_11036)) { at = p; break; }
            }
            if (at == null) return;
            // Crowded already? Stop at 14 clusters nearby.
            int near = 0;
            // The check covers an 11 x 5 x 11 box around the spot. Growth stops as soon as the
            // 14th cluster in it is counted.
            for (class_2338 p : class_2338.method_10097(at.method_10069(-5, -2, -5), at.method_10069(5, 2, 5)))
                if (world.method_8320(p).method_27852(CLUSTER) && ++near >= 14) return;
            world.method_8501(at, CLUSTER.method_9564().method_11657(RICH, random.method_43057() < RICH_CHANCE[grade]));
            world.method_14199(class_2398.field_11207, at.method_10263() + 0.5, at.method_10264() + 0.5,
                    at.method_10260() + 0.5, 6, 0.2, 0.3, 0.2, 0.01);
        }

        @Override
        public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
            if (random.method_43048(4) != 0 || !world.method_8320(pos.method_10084()).method_26215()) return;
            world.method_8406(class_2398.field_11207, pos.method_10263() + random.method_43058(),
                    pos.method_10264() + 1.05, pos.method_10260() + random.method_43058(), 0.0, 0.03, 0.0);
        }
    }

    /** A cluster is a free standing crystal: planted only above a solid floor, shattered with it. */
    private static final class_265 CLUSTER_SHAPE = class_2248.method_9541(3, 0, 3, 13, 9, 13);

    public static final class ClusterBlock extends class_2248 {
        ClusterBlock(class_4970.class_2251 settings) {
            super(settings);
            method_9590(method_9564().method_11657(RICH, false));
        }

        @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(RICH);
        }

        @Override
        public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return CLUSTER_SHAPE;
        }

        @Override
        public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
            return world.method_8320(pos.method_10074()).method_26206(world, pos.method_10074(), class_2350.field_11036);
        }

        @Override
        public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbor,
                                      class_1936 world, class_2338 pos, class_2338 neighborPos) {
            // A cluster only re-checks support when the change comes from below. If the floor no
            // longer holds it, it becomes the field_10124 default state, the shattering described
            // above.
            return direction == class_2350.field_11033 && !method_9558(state, world, pos)
                    ? class_2246.field_10124.method_9564()
                    : super.method_9559(state, direction, neighbor, world, pos, neighborPos);
        }
    }

    /**
     * Deity's Lake basin: an elliptical pool of lake blocks of radius 2, 4 or 7 (weighted 50/30/20), deepest at
     * the heart, with a rim ring around it that sometimes carries clusters.
     */
    public static final class_3031<class_3111> LAKE_FEATURE = class_2378.method_10230(class_7923.field_41144,
            id("deity_lake"), new LakeFeature(class_3111.field_24893));

    // size weights and radii: small, medium, large
    private static final int[] SIZE_WEIGHTS = {50, 30, 20};
    /**
     * These arrays and LAKE_WEIGHTS are read only while generating, after class initialization is
     * done. Their position after LAKE_FEATURE's registration therefore doesn't matter.
     */
    private static final int[] SIZE_RADIUS = {2, 4, 7};
    public static final class LakeFeature extends class_3031<class_3111> {
        LakeFeature(Codec<class_3111> codec) { super(codec); }

        @Override
        public boolean method_13151(class_5821<class_3111> context) {
            class_5281 world = context.method_33652();
            class_5819 random = context.method_33654();
            class_2338.class_2339 cursor = context.method_33655().method_25503();
            // Settle down to a dry solid floor with two free blocks above it.
            int floor = Integer.MIN_VALUE;
            // Scans down at most 40 blocks and never closer than 4 above the world's bottom. The
            // cursor is mutable and is moved in place.
            for (int i = 0; i < 40 && cursor.method_10264() > world.method_31607() + 4; i++) {
                class_2680 below = world.method_8320(cursor.method_10074());
                if (world.method_8320(cursor).method_26215() && world.method_8320(cursor.method_10084()).method_26215()
                        && below.method_26216(world, cursor.method_10074()) && below.method_26227().method_15769()) {
                    // The floor is the solid block under the first pair of air blocks. The lake
                    // replaces the floor downward from there.
                    floor = cursor.method_10264() - 1;
                    break;
                }
                cursor.method_10098(class_2350.field_11033);
            }
            // MIN_VALUE marks that no floor was found, so nothing is placed.
            if (floor == Integer.MIN_VALUE) return false;
            int cx = cursor.method_10263(), cz = cursor.method_10260();
            // Roll a size, then shrink it until the basin fits the floor around it.
            int pick = random.method_43048(100);
            // The weights give rolls 0-49 small, 50-79 medium and 80-99 large. The radii are 2, 4
            // and 7, plus 0 or 1 of jitter.
            int size = pick < SIZE_WEIGHTS[0] ? 0 : pick < SIZE_WEIGHTS[0] + SIZE_WEIGHTS[1] ? 1 : 2;
            int rx = 0, rz = 0;
            // Each try re-rolls both radii, and a failed try drops to the next smaller size. If
            // even the small size fails, size ends at -1. The size that fitted is what the depth
            // rule below reads.
            for (; size >= 0; size--) {
                rx = SIZE_RADIUS[size] + random.method_43048(2); // slight jitter
                rz = SIZE_RADIUS[size] + random.method_43048(2);
                if (fits(world, cx, floor, cz, rx, rz)) break;
            }
            if (size < 0) return false;
            // Grade
            int roll = random.method_43048(100);
            int grade = 0;
            // Picks the grade from the cumulative LAKE_WEIGHTS (50/30/15/5, summing to 100). Rolls
            // 0-49 give grade 0, 50-79 grade 1, 80-94 grade 2 and 95-99 grade 3. The grade < 3
            // test stops the loop once the index reaches 3, so LAKE_WEIGHTS[++grade] is never read
            // past the end.
            for (int acc = LAKE_WEIGHTS[0]; roll >= acc && grade < 3; acc += LAKE_WEIGHTS[++grade]) {}
            class_2680 lake = LAKE.method_9564().method_11657(GRADE, grade);
            // Inside the ellipse the lake, deepest at the heart; the ring just outside it is the rim.
            for (int dx = -rx - 1; dx <= rx + 1; dx++)
                for (int dz = -rz - 1; dz <= rz + 1; dz++) {
                    // Radii are at least 2, so these divisions never divide by zero. A value of
                    // inner <= 1 is inside the lake ellipse.
                    double inner = (double) (dx * dx) / (rx * rx) + (double) (dz * dz) / (rz * rz);
                    // The rim uses radii one larger, so the ring is the band between the two
                    // ellipses.
                    double rim = (double) (dx * dx) / ((rx + 1) * (rx + 1)) + (double) (dz * dz) / ((rz + 1) * (rz + 1));
                    class_2338 spot = new class_2338(cx + dx, floor, cz + dz);
                    if (inner <= 1.0) {
                        // && binds tighter than ||. Only a large lake (size 2) is 3 deep, where
                        // inner <= 0.2. Medium and large lakes are 2 deep up to inner <= 0.45, and
                        // any lake is 2 deep up to 0.25. Everything else is 1 deep. For example, a
                        // medium lake at inner 0.4 is 2 deep, but a small lake at 0.4 is 1 deep.
                        int depth = inner <= 0.2 && size == 2 ? 3 : inner <= 0.45 && size >= 1 || inner <= 0.25 ? 2 : 1;
                        for (int y = 0; y < depth; y++) method_13153(world, spot.method_10087(y), lake);
                        // a floor block beneath the lake
                        method_13153(world, spot.method_10087(depth), class_2246.field_22090.method_9564());
                    } else if (rim <= 1.0) {
                        // Rim blocks are one kind 1 time in 5 and the other kind otherwise. About
                        // one rim block in 4 gets a cluster on top, with no support check.
                        method_13153(world, spot, random.method_43048(5) == 0 ? class_2246.field_22423.method_9564()
                                : class_2246.field_29032.method_9564());
                        if (random.method_43048(4) == 0) method_13153(world, spot.method_10084(),
                                CLUSTER.method_9564().method_11657(RICH, random.method_43057() < RICH_CHANCE[grade]));
                    }
                }
            return true;
        }

        /** The basin's footprint, rim included, must mostly be solid floor with two free blocks above it. */
        private static boolean fits(class_5281 world, int cx, int floor, int cz, int rx, int rz) {
            int bad = 0, total = 0;
            for (int dx = -rx - 1; dx <= rx + 1; dx++)
                for (int dz = -rz - 1; dz <= rz + 1; dz++) {
                    if ((double) (dx * dx) / ((rx + 1) * (rx + 1)) + (double) (dz * dz) / ((rz + 1) * (rz + 1)) > 1.0) continue;
                    total++;
                    class_2338 g = new class_2338(cx + dx, floor, cz + dz);
                    // A spot counts as good only if it and the block beneath it are solid and the
                    // two blocks above it are air.
                    if (!world.method_8320(g).method_26216(world, g) || !world.method_8320(g.method_10074()).method_26216(world, g.method_10074())
                            || !world.method_8320(g.method_10084()).method_26215() || !world.method_8320(g.method_10086(2)).method_26215()) {
                        bad++;
                    }
                }
            // Up to a third of the footprint may be unsuitable. For example, with 21 spots, 7 bad
            // ones still fit.
            return bad * 3 <= total; // tolerate up to a third unsuitable spots
        }
    }

    // grade (weight): near-death, low, medium, high
    private static final int[] LAKE_WEIGHTS = {50, 30, 15, 5};

    /** Meditating near a Deity's Lake triples the gain. */
    public static double meditationBonus(class_3222 player, StringBuilder notes) {
        class_2338 at = player.method_24515();
        // Checks a 13 x 6 x 13 box, slightly deeper below the player than above. One lake block is
        // enough, and more lakes add nothing.
        for (class_2338 p : class_2338.method_10097(at.method_10069(-6, -3, -6), at.method_10069(6, 2, 6)))
            if (player.method_37908().method_8320(p).method_27852(LAKE)) { notes.append(" · Deity's Lake"); return 3; }
        return 1;
    }

    /**
     * Spirit stones absorb their Qi through what you <b>hold</b> while meditating: a stone is worth
     * {@link #STONE_SECONDS} seconds of meditation before bonuses, an essence a hundred of them, drawn
     * down on this beat. Returns the growth it contributed.
     */
    public static double absorb(class_3222 player, int secondsMeditated, StringBuilder notes) {
        // Absorbs only on beats that are positive multiples of ABSORB_EVERY: seconds 5, 10, 15,
        // and so on.
        if (secondsMeditated <= 0 || secondsMeditated % ABSORB_EVERY != 0) return 0;
        // Only one hand is absorbed per beat: the first hand that yields anything returns at once.
        // Hands are tried in the enum's order.
        for (class_1268 hand : class_1268.values()) {
            class_1799 held = player.method_5998(hand);
            // How many stones this body draws per beat.
            int level = ((CultivationHolder) player).dg$getLevel();
            int hunger = CultivationData.stoneHunger(level);
            boolean essence = held.method_31574(ESSENCE);
            // A stone stack gives up to `hunger` stones, fewer if the stack is smaller. An essence
            // always gives exactly one item.
            int taken = held.method_31574(STONE) ? Math.min(hunger, held.method_7947()) : essence ? 1 : 0;
            if (taken == 0) continue;
            // Worth counts full draws, so a draw of `hunger` stones is 1.0. With hunger 4, the
            // last 2 stones of a stack give 0.5, and an essence gives 100 / 4 = 25.
            double worth = essence ? (double) PER_ESSENCE / hunger : (double) taken / hunger;
            // The stones are taken out of the held stack before the gain is worked out.
            held.method_7934(taken);
            class_3218 world = player.method_51469();
            world.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    10 + (int) (worth * hunger) / 10, 0.4, 0.5, 0.4, 0.05);
            world.method_8396(null, player.method_24515(), class_3417.field_43154,
                    class_3419.field_15248, 0.6f, 1.4f);
            notes.append(essence ? " · absorbed a spirit stone essence"
                    : taken > 1 ? " · absorbed " + taken + " spirit stones" : " · absorbed a spirit stone");
            // Inside draconic ruins a stone yields three times its worth.
            double ruins = DraconicRuins.inRuins(player) ? 3 : 1;
            return CultivationData.stoneRate(level) * STONE_SECONDS * worth
                    * SpiritRoot.gainMultiplier(player) * ruins;
        }
        return 0;
    }

    /** Spirit stones a player is carrying. */
    public static int count(class_1657 p) {
        return p.method_31548().method_18861(STONE);
    }

    /** Take stones from a player; false if they can't afford it. Creative players pay nothing. */
    public static boolean pay(class_1657 p, int stones) {
        // Creative players keep their stones and always succeed.
        if (p.method_31549().field_7477) return true;
        var inv = p.method_31548();
        // The total is checked first, so a failed payment takes nothing. Stones are then removed
        // slot by slot in index order.
        if (inv.method_18861(STONE) < stones) return false;
        int left = stones;
        for (int i = 0; i < inv.method_5439() && left > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(STONE)) {
                int take = Math.min(left, s.method_7947());
                s.method_7934(take);
                left -= take;
            }
        }
        return true;
    }

    /** Give stones to a player, dropping what doesn't fit. */
    public static void give(class_1657 p, int stones) {
        while (stones > 0) {
            // Gives in stacks of up to 64. A stack the inventory doesn't take is dropped at the
            // player.
            int n = Math.min(64, stones);
            class_1799 s = new class_1799(STONE, n);
            if (!p.method_31548().method_7394(s)) p.method_7328(s, false);
            stones -= n;
        }
    }

    // ---- trades ------------------------------------------------------------------------------------------------

    /** Sell {@code sold} for spirit stones (1 to 64). */
    public static class_1914 offer(class_1799 sold, int stones) {
        // The price is clamped to 1-64 stones, for 999 uses, with no experience.
        return new class_1914(new class_1799(STONE, Math.max(1, Math.min(64, stones))), sold, 999, 0, 0f);
    }

    /** Condense 64 + 36 stones into one essence. */
    public static class_1914 condense() {
        // Two inputs are needed to reach PER_ESSENCE, since one stack holds 64: 64 + 36 = 100.
        return new class_1914(new class_1799(STONE, 64), new class_1799(STONE, 36),
                new class_1799(ESSENCE), 999, 0, 0f);
    }

    // ---- the Holy Orchid Institute's monthly allowance --------------------------------------------------------

    /** Per-month allowance in spirit stones: 0/0/2/2/6/6 by root grade, plus the rank. */
    public static int allowance(class_1657 p, int rank) {
        // The root grade must be 0-5 to index this table. For example, grade 4 with rank 2 gives 6
        // + 2 = 8.
        int[] byGrade = {0, 0, 2, 2, 6, 6};
        return byGrade[SpiritRoot.grade(p)] + rank;
    }

    /** Pay {@link #allowance} once a month to tested members of the Holy Orchid. */
    private static void payAllowance(class_3222 p) {
        var root = ((CultivationHolder) p).dg$getRoot();
        // Uses 24000 ticks per day and 8 days per month, so a month is 192000 ticks.
        long month = p.method_51469().method_8532() / 24000 / MONTH_DAYS;
        int rank = Sects.rankIn(p, Sect.HOLY_ORCHID);
        // Non-members, untested roots and players with no stored month get their clock reset to
        // now. Joining or being tested later therefore pays nothing for past months.
        if (!root.method_10545("StipendMonth") || rank < 0 || !SpiritRoot.tested(p)) {
            root.method_10544("StipendMonth", month); // start the month clock wherever they stand
            return;
        }
        long last = root.method_10537("StipendMonth");
        // Nothing is paid in the same month. If the clock runs backwards, the stored month is not
        // moved back either.
        if (month <= last) return;
        root.method_10544("StipendMonth", month);
        // Missed months are paid too, up to three.
        int stones = allowance(p, rank) * (int) Math.min(3, month - last);
        // Zero happens only with a root grade of 0 or 1 and rank 0.
        if (stones <= 0) {
            p.method_7353(class_2561.method_43470("A new month: the Holy Orchid Institute pays no allowance to a Man-grade "
                    + "root. Refine your root, or rise in rank.").method_27692(class_124.field_1080), false);
            return;
        }
        give(p, stones);
        p.method_7353(class_2561.method_43470("The Holy Orchid Institute's monthly allowance: " + stones + " spirit stone"
                + (stones == 1 ? "" : "s") + " (" + SpiritRoot.rootTier(SpiritRoot.grade(p)) + "-grade root, "
                + Sect.RANKS[rank] + ").").method_27692(class_124.field_1075), false);
        p.method_51469().method_8396(null, p.method_24515(), class_3417.field_14627,
                class_3419.field_15248, 0.8f, 1.2f);
    }

    /** An extra pool added to a built-in loot table: the item, its chance in percent, and its count range. */
    private record Drop(class_2960 table, class_1792 item, int percent, int min, int max) {}

    /** Stones dropped by a slain beast, more for more stars; those honored by the Duan family get 25% more. */
    public static void beastDrop(class_3222 player, class_1309 beast, int stars) {
        class_5819 rng = player.method_6051();
        // Beasts with stars drop from stars up to 2 × stars stones. Starless beasts drop one stone
        // 8% of the time.
        int n = stars > 0 ? stars + rng.method_43048(stars + 1) : rng.method_43057() < 0.08f ? 1 : 0;
        // Rounds up, so 1 becomes 2 and 3 becomes 4.
        if (n > 0 && FamilyQuests.honored(player, Family.DUAN)) n = (int) Math.ceil(1.25 * n);
        if (n > 0) beast.method_5775(new class_1799(STONE, n));
        // From 3 stars upward, an essence drops with a 5% chance per star, so 15% at 3 stars.
        if (stars >= 3 && rng.method_43057() < 0.05f * stars)
            beast.method_5775(new class_1799(ESSENCE));
    }

    /** Mission reward: more stones for a higher rank, plus some luck. */
    public static class_1799 missionReward(class_5819 rng, int rank) {
        // Gives from 1 + rank up to 3 + rank stones.
        return new class_1799(STONE, 1 + rank + rng.method_43048(3));
    }

    /** Realm loot: stones scaled by grade, and on a hoard sometimes an essence. */
    public static void realmLoot(List<class_1799> out, int grade, boolean hoard, class_5819 rng) {
        // Gives 2 + 2 × grade up to 5 + 2 × grade stones. Grade 0 never yields an essence on a
        // hoard.
        out.add(new class_1799(STONE, 2 + 2 * grade + rng.method_43048(4)));
        if (hoard && rng.method_43057() < 0.10f * grade) out.add(new class_1799(ESSENCE));
    }

    public static void init() {
        ItemGroupEvents.modifyEntriesEvent(class_7923.field_44687.method_29113(ModItems.GROUP).orElseThrow())
                .register(entries -> { entries.method_45421(STONE); entries.method_45421(ESSENCE); entries.method_45421(CLUSTER_ITEM); });

        // Deity's Lakes generate across the Nether.
        class_5321<class_6796> placed = class_5321.method_29179(class_7924.field_41245, id("deity_lake"));
        BiomeModifications.addFeature(BiomeSelectors.foundInTheNether(),
                class_2893.class_2895.field_13171, placed);

        // Extra pools of stones in loot tables; built-in tables only.
        List<Drop> drops = List.of(
                new Drop(class_39.field_615, STONE, 45, 2, 6),
                new Drop(class_39.field_24047, STONE, 40, 2, 8),
                new Drop(class_39.field_24048, STONE, 40, 2, 8),
                new Drop(class_39.field_24049, STONE, 40, 2, 8),
                new Drop(class_39.field_24046, STONE, 80, 6, 16),
                new Drop(class_39.field_24046, ESSENCE, 15, 1, 1),
                new Drop(class_39.field_24050, STONE, 30, 1, 3));
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            // Only built-in tables are changed. A table replaced from another source keeps its own
            // contents.
            if (!source.isBuiltin()) return;
            for (Drop d : drops) {
                if (d.table().equals(id)) {
                    var entry = class_77.method_411(d.item()).method_437(d.percent());
                    // A count range is set only when max exceeds min. Otherwise the entry gives
                    // one item.
                    if (d.max() > d.min())
                        entry.method_438(class_141.method_621(class_5662.method_32462(d.min(), d.max())));
                    // One roll picks between the item, weighted `percent`, and an empty entry
                    // weighted 100 - percent, giving a percent% chance. A table listed twice gets
                    // two independent pools.
                    tableBuilder.method_336(class_55.method_347()
                            .method_352(class_44.method_32448(1.0F))
                            .method_351(entry)
                            .method_351(class_73.method_401().method_437(100 - d.percent())));
                }
            }
        });

        // The month's clock for the Holy Orchid's allowance (checks every 40 ticks, pays once a month).
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Players are checked every 40 ticks. A month is paid only once, whatever the check
            // rate.
            if (server.method_3780() % 40 != 0) return;
            for (class_3222 p : server.method_3760().method_14571()) payAllowance(p);
        });
    }

    // ---- emeralds become spirit stones --------------------------------------------------------------------------

    /** Emerald and emerald blocks become spirit stone — one to one, nine to one. */
    public static class_1799 fromEmerald(class_1799 stack) {
        if (stack.method_31574(class_1802.field_8687)) return new class_1799(STONE, stack.method_7947());
        // Emerald blocks give 9 stones each, capped at 64, so 8 blocks give 64 rather than 72.
        if (stack.method_31574(class_1802.field_8733)) return new class_1799(STONE, Math.min(64, stack.method_7947() * 9));
        return stack;
    }

    /** Rewrite a merchant's emerald trades into spirit-stone trades. */
    public static void convertTrades(class_1916 offers) {
        if (offers == null) return;
        for (int i = 0; i < offers.size(); i++) {
            class_1914 offer = offers.get(i);
            // Offers with no emerald in any slot are left untouched.
            if (!offer.method_8246().method_31574(class_1802.field_8687)
                    && !offer.method_8247().method_31574(class_1802.field_8687)
                    && !offer.method_8250().method_31574(class_1802.field_8687)) continue; // no emeralds in this offer
            class_2487 nbt = offer.method_8251();
            // Only slots whose id is exactly the emerald are renamed to the stone, and their
            // counts are kept. The offer is rebuilt from the edited tag.
            for (String key : new String[] {"buy", "buyB", "sell"}) {
                class_2487 item = nbt.method_10562(key);
                if ("minecraft:emerald".equals(item.method_10558("id")))
                    item.method_10582("id", class_7923.field_41178.method_10221(STONE).toString());
            }
            offers.set(i, new class_1914(nbt));
        }
    }
}
