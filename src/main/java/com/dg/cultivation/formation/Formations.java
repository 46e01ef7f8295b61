/*
 * Handles right-clicks on formation array blocks and holds the per-tier tables that the array
 * blocks read. A right-click goes through tryUpgradeOrInspect, which tries three things in a fixed
 * order: it repairs wear with spirit stones, it raises the tier with the tier's material, or it
 * prints a summary. Teleport arrays go through useTeleportArray instead. That method attunes,
 * links or moves the player, and uses the ATTUNED and LAST_TELEPORT maps, which are keyed by
 * player UUID. Warding arrays add themselves to the static WARDS map, one map per dimension.
 * isWarded, and the entity-load handler that init registers, both read that map.
 */
package com.dg.cultivation.formation;

import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.registry.ModBlocks;
import com.dg.cultivation.stone.SpiritStones;

import java.util.HashMap;
import java.util.Map;

/**
 * Formation arrays. Each is one block with five tiers, and the tier sets
 * what it can do. This class covers upgrading, repairing and inspecting
 * arrays, the Soul Gathering Array's meditation bonus
 * ({@link #meditationBonus}), Warding Array wards and Teleport Array links.
 */
public final class Formations {
        /**
         * Holds only static state and helpers, so no instances are ever created.
         */
        private Formations() {}

        /**
         * Bounds the tier in several places: isUpgradeItem refuses to upgrade at this tier,
         * teleportRange stops being finite here, and trapDamage clamps to it.
         */
        public static final int MAX_TIER = 5;

        /**
         * Index 0 is empty, so a tier indexes the array directly, for example ROMAN[3] is "III".
         * Any tier outside 0 to 5 would overflow the array.
         */
        static final String[] ROMAN = {"", "I", "II", "III", "IV", "V"};

        /** The tier of an array block; 1 if the block has no tier property. */
        public static int tier(net.minecraft.class_2680 state) {
                // Blocks without the TIER property read as tier 1, so every per-tier formula below
                // still gets a valid input for them.
                return state.method_28498(FormationBlocks.TIER) ? state.method_11654(FormationBlocks.TIER) : 1;
        }

        // -------------------------------------------------------------------
        // Upgrading: the tier's material plus spirit stones from the pack
        // raise an array by one tier.
        // -------------------------------------------------------------------

        /** The material a tier-to-next upgrade consumes. */
        public static net.minecraft.class_1792 upgradeItem(int tier) {
                // Tiers 1 to 3 each name their own material, and tier 4 and every other value fall
                // to the default. The tier-5 case never matters for upgrading, because
                // isUpgradeItem rejects that tier first.
                return switch (tier) {
                        case 1 -> net.minecraft.class_1802.field_8620;
                        case 2 -> net.minecraft.class_1802.field_8695;
                        case 3 -> net.minecraft.class_1802.field_8477;
                        default -> net.minecraft.class_1802.field_22021;
                };
        }

        /** How much of that material each upgrade consumes. */
        public static int upgradeCount(int tier) { return tier <= 2 ? 4 : 2; }

        /** Spirit stones an upgrade consumes: doubles with every tier. */
        public static int stoneCost(int tier) { return 1 << tier; }

        /** Whether {@code stack} is the upgrade material for an array at this
         *  tier (never at the highest tier). */
        public static boolean isUpgradeItem(net.minecraft.class_1799 stack, int tier) {
                // The tier test runs first, so a tier-5 array never matches any stack and its
                // ROMAN[t + 1] lookup is never reached.
                return tier < MAX_TIER && stack.method_31574(upgradeItem(tier));
        }

        /** How far an array reaches (cube half-size): 4, then +3 per tier —
         *  4, 7, 10, 13, 16. */
        public static int radius(int tier) { return 4 + 3 * (tier - 1); }

        /** Whether {@code array} reaches {@code player}: the tier decides
         *  the distance, measured on each axis like the cube it is. */
        public static boolean inReach(net.minecraft.class_2338 array, net.minecraft.class_2338 player, int tier) {
                // This is a cube test, not a sphere: each axis is checked on its own. At tier 2 (r
                // = 7), a player at offset (7, 7, -7) is in reach, while a player at (8, 0, 0) is
                // not.
                int r = radius(tier);
                return Math.abs(array.method_10263() - player.method_10263()) <= r
                                && Math.abs(array.method_10264() - player.method_10264()) <= r
                                && Math.abs(array.method_10260() - player.method_10260()) <= r;
        }

        /**
         * Uses the same cube as radius. meditationBonus scans at the tier-5 value and then applies
         * each array's own value.
         */
        public static int gatheringRadius(int tier) { return radius(tier); }

        /** Meditation bonus each gathering array adds in range. */
        public static double gatheringBonus(int tier) { return 0.15 * tier; }

        /**
         * This is the value stored per ward in WARDS, and it is the half-size that isWarded tests
         * against.
         */
        public static int wardRadius(int tier) { return radius(tier); }

        // ---- Trap array ----

        public static int trapRecharge(int tier) { return 200 - 30 * (tier - 1); }
        /** Damage dealt when the trap springs. */
        public static float trapDamage(int tier) {
                // Clamps the tier into 1 to 5 before indexing. Tier 0 gets 4 damage, tier 7 gets
                // 32, and tier 3 gets 12.
                return new float[]{4f, 7f, 12f, 20f, 32f}[Math.max(1, Math.min(tier, MAX_TIER)) - 1];
        }
        /** Seconds the trap maims for; 0 below tier 3. */
        public static int trapMaimSeconds(int tier) {
                // The chain runs from the top tier down, so any tier above 5 also gets 30 seconds.
                // Tier 3 gets 15 seconds and tiers 1 and 2 get 0.
                return tier >= 5 ? 30 : tier == 4 ? 20 : tier == 3 ? 15 : 0;
        }

        // ---- Teleport array ----

        /** How far a linked pair can span, in blocks. */
        public static int teleportRange(int tier) {
                // The multiplication binds before the shift, so tier 3 gives 128 << 4 = 2048. Tier
                // 5 and above return Integer.MAX_VALUE, so the distance check in useTeleportArray
                // can never fail at that shared tier.
                return tier >= MAX_TIER ? Integer.MAX_VALUE : 128 << 2 * (tier - 1); // 128, 512, 2048, 8192 — then anywhere
        }

        /** Points of durability an array has. */
        public static final int DURABILITY = 5;
        /** Spirit stones to repair one point of wear, by tier. */
        public static int repairCost(int tier) { return 2 * tier; }

        /**
         * Builds the one-line summary: the block name, the Roman tier, then the effect text of the
         * first block kind that matches. Any block that matches none of the kinds gets the
         * teleport-link text.
         */
        private static String describe(net.minecraft.class_2680 state) {
                int t = tier(state);
                // ROMAN[t] here needs a tier between 0 and 5, which the TIER property supplies.
                String name = state.method_26204().method_9518().getString() + " (tier " + ROMAN[t] + ")";
                // Worked examples. A tier-1 gathering array shows "+15%" because Math.round
                // absorbs the floating-point error in 0.15 * 100. A tier-3 trap shows roots for
                // 5s, 12 damage, maim for 15s, and recharge of 140 ticks / 20.0 = "7.0s".
                return name
                                + (state.method_26204() instanceof MoreArrays.Ticking tk
                                                ? ": " + tk.describe(t) + "."
                                : state.method_26204() instanceof MoreArrays.Refining
                                                ? ": " + MoreArrays.Refining.describe(t)
                                                        + ". Arrays stack."
                                : state.method_27852(ModBlocks.SOUL_GATHERING_ARRAY)
                                                ? ": +" + Math.round(gatheringBonus(t) * 100) + "% "
                                                        + "meditation within " + gatheringRadius(t) + " blocks. Arrays stack (up to x2)."
                                : state.method_27852(ModBlocks.WARDING_ARRAY)
                                                ? ": keeps monsters out within " + wardRadius(t) + " blocks."
                                : state.method_27852(ModBlocks.TRAP_ARRAY)
                                                ? ": roots for " + (2 + t) + "s, deals " + (int) trapDamage(t) + " damage"
                                                        + (trapMaimSeconds(t) > 0 ? ", maims for " + trapMaimSeconds(t)
                                                                        + "s" : "")
                                                        + (t >= 5 ? ", finishes off anything left below 30% health" : "")
                                                        + ", recharges in " + trapRecharge(t) / 20.0 + "s"
                                                        + (t >= 3 ? ", catches monsters around it too" : "") + "."
                                : ": links " + (t >= MAX_TIER ? "at any distance"
                                : "up to " + teleportRange(t) + " blocks") + ".");
        }

        /** Called when a player right-clicks an array block. Returns whether
         *  anything happened (to consume the sneak/normal activation). */
        public static boolean tryUpgradeOrInspect(net.minecraft.class_2680 state,
                        net.minecraft.class_3218 level, net.minecraft.class_2338 pos,
                        net.minecraft.class_3222 player) {
                // Only the main-hand stack is considered; the three branches below test it in
                // order.
                net.minecraft.class_1799 held = player.method_6047();
                // The tier is read once from the clicked state and used by all three branches.
                int t = tier(state);
                // --- repair: spirit stones used on a worn array ---
                if (held.method_31574(SpiritStones.STONE)
                                && state.method_28498(FormationBlocks.WEAR)) {
                        // WEAR counts lost points, so the durability left is DURABILITY minus
                        // wear.
                        int wear = state.method_11654(FormationBlocks.WEAR);
                        int per = repairCost(t);
                        // The click is still reported as handled, so the caller treats an
                        // undamaged array as used.
                        if (wear == 0) {
                                player.method_7353(net.minecraft.class_2561.method_43470("This array is at full durability.")
                                                .method_27692(net.minecraft.class_124.field_1080), true);
                                return true;
                        }
                        // The number of points repaired is limited by what the stack can pay for.
                        // Example: a tier-3 array has per = 6; with wear 4 and 15 stones, 15 / 6 =
                        // 2 points, costing 12 stones. When field_7477 is set, all wear is
                        // repaired.
                        int points = player.method_31549().field_7477
                                        ? wear : Math.min(wear, held.method_7947() / per);
                        // This case is reached when the stack holds fewer stones than one point
                        // costs, for example 5 stones on a tier-3 array.
                        if (points == 0) {
                                player.method_7353(net.minecraft.class_2561.method_43470("Each point of durability on a tier "
                                                + ROMAN[t] + " array takes " + per + " spirit stones.")
                                                .method_27692(net.minecraft.class_124.field_1061), true);
                                return true;
                        }
                        // Stones are taken only from the held stack, and only when field_7477 is
                        // not set.
                        if (!player.method_31549().field_7477) held.method_7934(points * per);
                        // The new state keeps the tier and lowers only WEAR before it is written
                        // back at pos.
                        net.minecraft.class_2680 fixed = state
                                        .method_11657(FormationBlocks.WEAR, wear - points);
                        level.method_8501(pos, fixed);
                        level.method_14199(net.minecraft.class_2398.field_11211,
                                        pos.method_10263() + 0.5, pos.method_10264() + 0.2,
                                        pos.method_10260() + 0.5, 15, 0.4, 0.1, 0.4, 0.02);
                        level.method_8396(null, pos, net.minecraft.class_3417.field_26980,
                                        net.minecraft.class_3419.field_15245, 1f, 1.3f);
                        // Shows the durability after repair, which is DURABILITY - (wear -
                        // points). The example above prints "3/5 (12 spirit stones)".
                        player.method_7353(net.minecraft.class_2561.method_43470("The runes knit together: durability "
                                        + (DURABILITY - wear + points) + "/" + DURABILITY
                                        + " (" + points * per + " spirit stones).")
                                        .method_27692(net.minecraft.class_124.field_1075), true);
                        return true;
                }
                // --- upgrading: use the current tier's material on it ---
                if (isUpgradeItem(held, t)) {
                        // Material per upgrade is 4 for tiers 1 and 2 and 2 afterwards. Example: a
                        // tier-2 array needs 4 of its material plus stoneCost(2) = 4 stones.
                        int cost = upgradeCount(t);
                        // Stone cost is 1 << t, which gives 2, 4, 8 and 16 for tiers 1 to 4.
                        int stones = stoneCost(t);
                        // && binds tighter than ||, so the upgrade is refused if either the held
                        // count or the stones in the pack fall short. Each check is waived
                        // separately when field_7477 is set.
                        if (held.method_7947() < cost && !player.method_31549().field_7477
                                        || SpiritStones.count(player) < stones && !player.method_31549().field_7477) {
                                // ROMAN[t + 1] is in range because isUpgradeItem already required
                                // t < MAX_TIER.
                                player.method_7353(net.minecraft.class_2561.method_43470("Raising this array to tier "
                                                + ROMAN[t + 1] + " takes " + cost + " "
                                                + upgradeItem(t).method_7848().getString()
                                                + " and " + stones + " spirit stones.")
                                                .method_27692(net.minecraft.class_124.field_1061), true);
                                return true;
                        }
                        // Material comes from the held stack. Stones come from the whole pack
                        // through SpiritStones.pay.
                        if (!player.method_31549().field_7477) held.method_7934(cost);
                        SpiritStones.pay(player, stones);
                        net.minecraft.class_2680 up = state
                                        .method_11657(FormationBlocks.TIER, t + 1);
                        // Only the tier changes; any WEAR value carries over unchanged into the
                        // upgraded state.
                        level.method_8501(pos, up);
                        // Re-registering replaces the ward's WARDS entry, because the key is the
                        // same, so the new radius applies at once.
                        if (up.method_27852(ModBlocks.WARDING_ARRAY))
                                registerWard(level, pos, t + 1);
                        // The message appears only when raisePartner reports that it actually
                        // changed the linked array.
                        if (up.method_27852(ModBlocks.TELEPORT_ARRAY)
                                        && raisePartner(level, pos, t + 1))
                                player.method_7353(net.minecraft.class_2561.method_43470(
                                                "Its linked array rises with it.")
                                                .method_27692(net.minecraft.class_124.field_1075), false);
                        level.method_14199(net.minecraft.class_2398.field_22246,
                                        pos.method_10263() + 0.5, pos.method_10264() + 0.2,
                                        pos.method_10260() + 0.5, 30, 0.5, 0.2, 0.5, 0.05);
                        // The pitch rises with the starting tier, from 1.3 at tier 1 to 1.6 at
                        // tier 4.
                        level.method_8396(null, pos, net.minecraft.class_3417.field_14891,
                                        net.minecraft.class_3419.field_15245, 1f, 1.2f + 0.1f * t);
                        // Describes the new state, so the text shows the effects of the tier just
                        // reached.
                        player.method_7353(net.minecraft.class_2561.method_43470("The runes deepen. "
                                        + describe(up)).method_27692(net.minecraft.class_124.field_1075), false);
                        return true;
                }
                // --- inspection: empty main hand, any array but a teleport array ---
                if (held.method_7960() && !state.method_27852(ModBlocks.TELEPORT_ARRAY)) {
                        // At tier 5 there is no next material, so the hint is replaced by the
                        // highest-tier note.
                        String next = t < MAX_TIER
                                        ? " Use " + upgradeCount(t) + " "
                                                        + upgradeItem(t).method_7848().getString()
                                                        + " (with " + stoneCost(t) + " spirit stones in your pack) on it to reach tier " + ROMAN[t + 1] + "."
                                        : " It is at its highest tier.";
                        // A block without a WEAR property is shown at full durability.
                        int left = DURABILITY - (state.method_28498(FormationBlocks.WEAR)
                                        ? state.method_11654(FormationBlocks.WEAR) : 0);
                        // The repair hint is added only when at least one point is worn, and it
                        // uses the current tier's per-point cost.
                        String wear = " Durability " + left + "/" + DURABILITY
                                        + (left < DURABILITY ? " (repair: " + repairCost(t)
                                                        + " spirit stones a point, used on it)" : "") + ".";
                        player.method_7353(net.minecraft.class_2561.method_43470(describe(state) + next + wear)
                                        .method_27692(net.minecraft.class_124.field_1075), false);
                        return true;
                }
                // Reached when the stack is neither stones on a worn array nor this tier's
                // material, and the hand is not empty (or the block is a teleport array).
                return false;
        }

        /** Set the tier property of a teleport array block, if it differs. */
        private static void setTier(net.minecraft.class_3218 level, net.minecraft.class_2338 pos, int tier) {
                // The block at pos is re-read, and it is rewritten only if it is a teleport array
                // whose tier differs. In useTeleportArray it is always called with the higher of
                // the two tiers, so it only ever raises a tier.
                net.minecraft.class_2680 s = level.method_8320(pos);
                if (s.method_27852(ModBlocks.TELEPORT_ARRAY) && tier(s) != tier)
                        level.method_8501(pos, s.method_11657(FormationBlocks.TIER, tier));
        }

        /** Raise a teleport array's linked partner to {@code tier} too. */
        private static boolean raisePartner(net.minecraft.class_3218 level, net.minecraft.class_2338 pos, int tier) {
                // Returns false when pos has no teleport block entity or that entity holds no
                // link.
                if (!(level.method_8321(pos) instanceof TeleportArrayBlockEntity be)
                                || be.getLink() == null) return false;
                net.minecraft.class_2338 other = be.getLink();
                level.method_22350(other); // make sure the far end is loaded
                net.minecraft.class_2680 s = level.method_8320(other);
                // The partner is never lowered. It must still be a teleport array and must sit
                // below the new tier; otherwise nothing changes and the caller shows no message.
                if (!s.method_27852(ModBlocks.TELEPORT_ARRAY) || tier(s) >= tier) return false;
                // Only the partner's TIER is set; its other properties stay as they are.
                level.method_8501(other, s.method_11657(FormationBlocks.TIER, tier));
                level.method_14199(net.minecraft.class_2398.field_22246,
                                other.method_10263() + 0.5, other.method_10264() + 0.2,
                                other.method_10260() + 0.5, 30, 0.5, 0.2, 0.5, 0.05);
                // True tells tryUpgradeOrInspect to tell the player that the linked array rose
                // too.
                return true;
        }

        // -------------------------------------------------------------------
        // Warding Array: active wards and their radii, per dimension.
        // -------------------------------------------------------------------

        private static final Map<net.minecraft.class_5321<net.minecraft.class_1937>, Map<net.minecraft.class_2338, Integer>> WARDS = new HashMap<>();

        /**
         * Stores the radius, not the tier, under the dimension key. A second call for the same
         * position overwrites the first.
         */
        static void registerWard(net.minecraft.class_3218 level, net.minecraft.class_2338 pos, int tier) {
                WARDS.computeIfAbsent(level.method_27983(), k -> new HashMap<>()).put(pos.method_10062(), wardRadius(tier));
        }

        /**
         * Does nothing if the dimension never had a ward. An inner map left empty is kept and
         * simply scanned as empty.
         */
        static void unregisterWard(net.minecraft.class_3218 level, net.minecraft.class_2338 pos) {
                Map<net.minecraft.class_2338, Integer> m = WARDS.get(level.method_27983());
                if (m != null) m.remove(pos);
        }

        /** Whether {@code pos} is protected by any active ward in {@code level}. */
        public static boolean isWarded(net.minecraft.class_3218 level, net.minecraft.class_2338 pos) {
                // A linear scan over every ward in this dimension, using the same per-axis cube
                // test as inReach. Example: a ward at (0, 64, 0) with radius 7 covers (7, 70, -7)
                // but not (8, 64, 0).
                Map<net.minecraft.class_2338, Integer> m = WARDS.get(level.method_27983());
                if (m == null) return false;
                for (Map.Entry<net.minecraft.class_2338, Integer> e : m.entrySet()) {
                        net.minecraft.class_2338 w = e.getKey();
                        int r = e.getValue();
                        if (Math.abs(w.method_10263() - pos.method_10263()) <= r
                                        && Math.abs(w.method_10264() - pos.method_10264()) <= r
                                        && Math.abs(w.method_10260() - pos.method_10260()) <= r) return true;
                }
                return false;
        }

        /**
         * Push hostiles (pets excepted) outward from the ward's center and
         * damage them, scaled by the ward's tier.
         */
        static void repelAround(net.minecraft.class_3218 level, net.minecraft.class_2338 ward, int tier) {
                // The search box grows around the ward block by the tier's radius, so a higher
                // tier repels over a larger area.
                double r = wardRadius(tier);
                net.minecraft.class_238 box = new net.minecraft.class_238(ward).method_1014(r);
                // Only live class_1569 mobs are affected, and pets (named and starless) are left
                // alone.
                for (net.minecraft.class_1308 mob : level.method_8390(net.minecraft.class_1308.class, box,
                                mob -> mob instanceof net.minecraft.class_1569
                                                && mob.method_5805() && !isPet(mob))) {
                        // Y is zeroed so the push is horizontal, measured from the centre of the
                        // ward block.
                        net.minecraft.class_243 out = new net.minecraft.class_243(
                                        mob.method_23317() - ward.method_10263() - 0.5, 0,
                                        mob.method_23321() - ward.method_10260() - 0.5);
                        // Exactly at the center any direction works: push along x.
                        out = out.method_1027() < 0.0001 ? new net.minecraft.class_243(1, 0, 0)
                                        : out.method_1029();
                        // After normalising, every mob gets the same horizontal push strength
                        // regardless of its distance, plus 0.4 upward.
                        mob.method_5762(out.field_1352, 0.4, out.field_1350);
                        // field_6037 is set right after the push.
                        mob.field_6037 = true;
                        // Damage is 1 + tier, so a tier-3 ward deals 4 per call.
                        mob.method_5643(level.method_48963().method_48831(), 1f + tier);
                        level.method_14199(net.minecraft.class_2398.field_11207, mob.method_23317(),
                                        mob.method_23323(0.5), mob.method_23321(), 8, 0.3, 0.4, 0.3, 0.04);
                }
        }

        // -------------------------------------------------------------------
        // Soul Gathering Array multiplier with diminishing returns.
        // -------------------------------------------------------------------

        /** Combined meditation multiplier from qualifying gathering arrays near {@code player}. */
        public static double meditationBonus(net.minecraft.class_3222 player, StringBuilder notes) {
                net.minecraft.class_3218 level = player.method_51469();
                net.minecraft.class_2338 at = player.method_24515();
                // Scans the cube of the largest possible reach (16) so that every array that could
                // reach the player is visited. That is 33^3 = 35,937 positions per call.
                int reach = Formations.gatheringRadius(MAX_TIER);
                java.util.List<Double> bonuses = new java.util.ArrayList<>();
                for (net.minecraft.class_2338 p : net.minecraft.class_2338.method_10097(
                                at.method_10069(-reach, -reach, -reach),
                                at.method_10069(reach, reach, reach))) {
                        net.minecraft.class_2680 s = level.method_8320(p);
                        if (!s.method_27852(ModBlocks.SOUL_GATHERING_ARRAY)) continue;
                        int t = tier(s);
                        // Each array's own tier decides whether it reaches. A tier-1 array 10
                        // blocks away is found by the scan but skipped here.
                        if (inReach(p, at, t)) bonuses.add(gatheringBonus(t));
                }
                // With no array in range the multiplier is neutral and notes is left untouched.
                if (bonuses.isEmpty()) return 1.0;
                // Descending order gives the strongest array full weight.
                bonuses.sort(java.util.Collections.reverseOrder());
                // Strongest counts full, each next one at half the weight of the
                // one before; the total is capped at x2.
                double total = 1.0;
                // Example: two tier-2 arrays (0.3 each) give 1 + 0.3 + 0.15 = 1.45. Tiers 5, 3 and
                // 1 give 1 + 0.75 + 0.225 + 0.0375 = 2.0125, which the cap cuts to 2.0.
                double weight = 1.0;
                for (double b : bonuses) {
                        total += b * weight;
                        weight /= 2.0;
                }
                total = Math.min(2.0, total);
                // Appends to the caller's text only when at least one array counted.
                notes.append(bonuses.size() == 1 ? " · gathering array"
                                : " · " + bonuses.size() + " gathering arrays");
                return total;
        }

        /** Per-player attunement: the first array sneak-used for each player.
         *  Kept in memory only. */
        private static final Map<java.util.UUID, net.minecraft.class_4208> ATTUNED = new HashMap<>();
        /** Hostiles that loaded inside a ward, discarded at the end of the server tick. */
        private static final java.util.List<net.minecraft.class_1297> pendingRemoval = new java.util.ArrayList<>();
        /**
         * Game time of each player's last successful teleport. It is used for the 30-tick cooldown
         * and kept in memory only.
         */
        private static final Map<java.util.UUID, Long> LAST_TELEPORT = new HashMap<>();

        /**
         * Hostiles (pets excepted) that load inside a ward are queued and
         * discarded at the end of the server tick.
         */
        public static void init() {
                // Both handlers exist only after init runs; until then, hostiles loading inside
                // wards stay in the world.
                net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
                        // A hostile is queued if its block position lies inside any registered
                        // ward in the level it loads into.
                        if (entity instanceof net.minecraft.class_1569
                                        && !isPet(entity)
                                        && isWarded(level, entity.method_24515()))
                                pendingRemoval.add(entity);
                });
                // Removal waits until the end of the tick, and entities for which method_31481 is
                // true are skipped.
                net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
                        for (net.minecraft.class_1297 entity : pendingRemoval)
                                if (!entity.method_31481()) entity.method_31472();
                        // The queue is emptied every tick, so no entry is handled twice.
                        pendingRemoval.clear();
                });
        }

        /** A hostile counts as a pet if it has a custom name and no beast stars. */
        private static boolean isPet(net.minecraft.class_1297 e) {
                // A named hostile that has beast stars still counts as hostile, and so do all
                // unnamed ones.
                return e.method_16914() && BeastStars.stars(e) == 0;
        }

        /**
         * Use a teleport array: sneak-use attunes, sneak-use on a second links
         * the two, plain use travels through the link (30-tick cooldown per
         * player).
         */
        static void useTeleportArray(net.minecraft.class_3222 player, net.minecraft.class_3218 level, net.minecraft.class_2338 pos) {
                // Does nothing unless pos holds a teleport array block entity.
                if (!(level.method_8321(pos) instanceof TeleportArrayBlockEntity here)) return;
                if (player.method_5715()) {
                        // --- sneak-use: attune, or link with a prior attunement ---
                        net.minecraft.class_4208 first = ATTUNED.get(player.method_5667());
                        // The attunement records the dimension along with the position, so links
                        // can be checked against the current dimension.
                        net.minecraft.class_4208 now = net.minecraft.class_4208.method_19443(level.method_27983(), pos.method_10062());
                        // Any of four cases re-attunes to this array instead of linking: nothing
                        // is attuned yet, the same array is used again, the attunement is in
                        // another dimension, or its block entity there is no longer a teleport
                        // array.
                        if (first == null || first.equals(now) || first.method_19442() != level.method_27983()
                                        || !(level.method_8321(first.method_19446()) instanceof TeleportArrayBlockEntity other)) {
                                ATTUNED.put(player.method_5667(), now);
                                player.method_7353(net.minecraft.class_2561.method_43470("Array attuned. Sneak-use another Teleport Array in this dimension to link them.")
                                                .method_27692(net.minecraft.class_124.field_1075), true);
                                level.method_8396(null, pos, net.minecraft.class_3417.field_26980, net.minecraft.class_3419.field_15245, 1f, 1.2f);
                                return;
                        }
                        // The link uses the higher tier of the two. For tiers 1 and 3 the shared
                        // tier is 3, giving a range of 2048.
                        int shared = Math.max(tier(level.method_8320(pos)),
                                        tier(level.method_8320(first.method_19446())));
                        int range = teleportRange(shared);
                        // The straight-line distance, taken from the squared distance between the
                        // two block positions.
                        double dist = Math.sqrt(pos.method_10262(first.method_19446()));
                        // A link that is too far refuses without clearing ATTUNED, so the player
                        // can raise the tiers and try again.
                        if (dist > range) {
                                player.method_7353(net.minecraft.class_2561.method_43470("These arrays are " + (int) dist
                                                + " blocks apart, but can only link across " + range
                                                + ". Raise both arrays' tiers with Empty Spirit Crystals.")
                                                .method_27692(net.minecraft.class_124.field_1061), true);
                                return;
                        }
                        // The two ends point at each other, and any earlier link either end held
                        // is overwritten.
                        here.setLink(first.method_19446());
                        other.setLink(pos.method_10062());
                        // Linking raises both arrays to the shared tier.
                        setTier(level, pos, shared);
                        setTier(level, first.method_19446(), shared);
                        // The attunement is cleared only after a successful link, so the next
                        // sneak-use starts fresh.
                        ATTUNED.remove(player.method_5667());
                        player.method_7353(net.minecraft.class_2561.method_43470("The arrays are linked ("
                                        + (int) Math.sqrt(pos.method_10262(first.method_19446())) + " blocks apart).")
                                        .method_27692(net.minecraft.class_124.field_1075), true);
                        level.method_8396(null, pos, net.minecraft.class_3417.field_19197, net.minecraft.class_3419.field_15245, 1f, 1f);
                        return;
                }
                // --- plain use: travel ---
                net.minecraft.class_2338 target = here.getLink();
                // An unlinked array sends a hint and applies no cooldown.
                if (target == null) {
                        player.method_7353(net.minecraft.class_2561.method_43470(
                                        "This array isn't linked. Sneak-use it, then sneak-use another array to link them.")
                                        .method_27692(net.minecraft.class_124.field_1080), true);
                        return;
                }
                // Cooldown is measured in level game time.
                long now = level.method_8510();
                Long last = LAST_TELEPORT.get(player.method_5667());
                // A use within 30 ticks returns without any message. A negative difference,
                // meaning the time went backwards, skips the cooldown.
                if (last != null && now - last >= 0 && now - last < 30) return;
                level.method_22350(target); // far end may be in an unloaded chunk
                // The far end must still be a teleport array.
                if (!level.method_8320(target).method_27852(ModBlocks.TELEPORT_ARRAY)) {
                        here.setLink(null); // forget the missing end
                        player.method_7353(net.minecraft.class_2561.method_43470(
                                        "The linked array is gone. This one has been unlinked.")
                                        .method_27692(net.minecraft.class_124.field_1061), true);
                        return;
                }
                // The cooldown starts only once the far end has been confirmed, so a failed
                // attempt costs nothing.
                LAST_TELEPORT.put(player.method_5667(), now);
                // Particles appear at the departure point before the move.
                level.method_14199(net.minecraft.class_2398.field_23190, player.method_23317(),
                                player.method_23318() + 1, player.method_23321(), 40, 0.3, 0.8, 0.3, 0.05);
                // Lands at the centre of the target block, 0.1 above its base, and keeps the
                // player's rotation.
                player.method_14251(level, target.method_10263() + 0.5, target.method_10264() + 0.1,
                                target.method_10260() + 0.5, player.method_36454(), player.method_36455());
                // field_6017 is zeroed after the move.
                player.field_6017 = 0.0f;
                level.method_14199(net.minecraft.class_2398.field_23190, target.method_10263() + 0.5,
                                target.method_10264() + 1, target.method_10260() + 0.5, 40, 0.3, 0.8, 0.3, 0.05);
                // The sound plays at the destination block, not at the departure array.
                level.method_8396(null, target, net.minecraft.class_3417.field_14879, net.minecraft.class_3419.field_15248, 1f, 1.1f);
        }
}
