package com.dg.cultivation;

import net.minecraft.class_1792;
import net.minecraft.class_1831;
import net.minecraft.class_1832;
import net.minecraft.class_1834;

/**
 * The whole cultivation ladder in one place.
 *
 * <p>Each rank spans five stars (★1–★5). Past the Legend peak comes a single
 * Demigod level and then a ninefold Heavenly Fate ladder, each step bringing
 * real physical gains.
 */
public final class CultivationData {

    private CultivationData() {}

    /** Ranks shown to the player, in increasing order. */
    public static final String[] RANKS = {"Bronze", "Silver", "Gold", "Black Gold", "Legend"};
    /**
     * Parallel to RANKS: entry i colours RANKS[i], so both arrays must keep the same length and
     * order.
     */
    public static final int[] RANK_COLORS = {0xCD7F32, 0xC9D1D9, 0xFFD700, 0xB8862B, 0xB266FF};

    /** Every named stage along the ladder, in increasing order — for the HUD. */
    public static final String[] REALMS = {"Bronze", "Silver", "Gold", "Black Gold",
            "Legend", "Demigod", "Heavenly Fate"};
    /**
     * Parallel to REALMS; DEMIGOD_REALM and FATE_REALM index into both, so Demigod and Heavenly
     * Fate must stay the last two entries.
     */
    public static final int[] REALM_COLORS = {0xCD7F32, 0xC9D1D9, 0xFFD700, 0xB8862B,
            0xB266FF, 0xFF7A45, 0x7FE8FF};

    /** Stars per rank. Rank transitions happen at multiples of this. */
    public static final int STARS_PER_RANK = 5;

    /** Legend 5★, the last starred level. The next level is Demigod. */
    public static final int LEGEND_PEAK = RANKS.length * STARS_PER_RANK - 1;

    /** The single Demigod level right after the Legend peak. */
    public static final int DEMIGOD = LEGEND_PEAK + 1;

    /** The first ascent into the Heavenly Fate realm. */
    public static final int FIRST_FATE = DEMIGOD + 1;

    /** Fates in the Heavenly Fate realm. */
    public static final int FATES = 9;

    /** Highest Heavenly Fate. */
    public static final int MAX_LEVEL = DEMIGOD + FATES;

    /** Realm indices in {@link #REALMS}. */
    public static final int DEMIGOD_REALM = RANKS.length; // 5
    public static final int FATE_REALM = RANKS.length + 1; // 6

    /**
     * Index 0 is never read by title(), because fate() returns 0 only before the Heavenly Fate
     * realm; fates 1–9 map to indices 1–9.
     */
    private static final String[] ORDINALS =
            {"", "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th"};

    /** Rank index (0-based into {@link #RANKS}) of a raw level. */
    public static int rank(int level) {
        // Clamped so every level past the Legend peak still counts as Legend; for example level 30
        // gives 30 / 5 = 6, clamped to 4.
        return Math.min(level / STARS_PER_RANK, RANKS.length - 1);
    }

    /** Stage along the ladder: 0–4 the ranks, 5 Demigod, 6 Heavenly Fate. */
    public static int realm(int level) {
        // Up to level 24 the realm is the rank itself; 25 is Demigod (5) and 26 and above are
        // Heavenly Fate (6).
        if (level <= LEGEND_PEAK) return level / STARS_PER_RANK;
        return level == DEMIGOD ? DEMIGOD_REALM : FATE_REALM;
    }

    public static String realmName(int level) {
        return REALMS[realm(level)];
    }

    public static int realmColor(int level) {
        return REALM_COLORS[realm(level)];
    }

    /** Which fate (1–9) a level is, or 0 before the Heavenly Fate realm. */
    public static int fate(int level) {
        // Level 26 gives fate 1 and MAX_LEVEL 34 gives fate 9; Demigod (25) gives 0.
        return level >= FIRST_FATE ? level - DEMIGOD : 0;
    }

    /** Levels past the Legend peak, or 0 up to it. */
    public static int beyond(int level) {
        // The Demigod level already counts as 1 beyond, so post-Legend bonuses start there; level
        // 30 gives 6.
        return Math.max(0, level - LEGEND_PEAK);
    }

    /** Star within the rank, 1–5. */
    public static int star(int level) {
        // Only meaningful up to LEGEND_PEAK; callers branch away before using it on Demigod or
        // fate levels. Level 12 gives 3 (Gold 3★).
        return (level % STARS_PER_RANK) + 1;
    }

    /** Internal XP cost of a level. */
    public static double cost(int level) {
        // Grows by a quarter per level: level 0 costs 40, level 10 costs round(372.53) = 373 and
        // level 24 about 8,470.
        return Math.round(40.0 * Math.pow(1.25, level));
    }

    /** "Gold 3★", "Demigod" or "Heavenly Fate, 2nd Fate". */
    public static String title(int level) {
        if (level <= LEGEND_PEAK) return RANKS[rank(level)] + " " + star(level) + "\u2605";
        if (level == DEMIGOD) return "Demigod";
        // fate() must stay within 1–9 here, so levels above MAX_LEVEL would index past ORDINALS.
        return "Heavenly Fate, " + ORDINALS[fate(level)] + " Fate";
    }

    /** Star row: five stars per rank, one mark for Demigod, nine diamonds for the fates. */
    public static String stars(int level) {
        if (level <= LEGEND_PEAK) {
            int s = star(level);
            return "\u2605".repeat(s) + "\u2606".repeat(STARS_PER_RANK - s);
        }
        if (level == DEMIGOD) return "\u2726";
        int f = fate(level);
        return "\u25c6".repeat(f) + "\u25c7".repeat(FATES - f);
    }

    /** Displayed soul-force cost of a level: 100 in the first realm, ten times more per realm. */
    public static double novelCost(int level) {
        // Depends only on the realm, so every level in a realm shows the same cost: 100 for
        // Bronze, 10^7 for Demigod and 10^8 for Heavenly Fate.
        return Math.pow(10, 2 + realm(level));
    }

    /** Scale an internal-level quantity into the novel depiction. */
    public static double novel(double amount, int level) {
        // Rescales by the ratio of displayed to internal cost. At level 0, 20 internal progress
        // against a cost of 40 shows as 20 * 100 / 40 = 50.
        return amount * novelCost(level) / cost(level);
    }

    /** Rank index at which flight opens (Gold Rank). */
    public static final int FLIGHT_RANK = 2;

    /** {@code flightSeconds} value that grants unlimited flight. */
    public static final int UNLIMITED_FLIGHT = -1;

    /** Attack speed value for bare fists. */
    public static final double FIST_ATTACK_SPEED = -2.0;

    /** Readable amounts: small values keep precision, big ones get suffixed. */
    public static String big(double v) {
        // Negative values also take this branch, so they are never suffixed. Whole values print
        // without decimals ("7"), others with two ("7.25").
        if (v < 10) return v == Math.floor(v) ? String.valueOf((long) v) : String.format("%.2f", v);
        if (v < 10_000) return String.format("%,d", Math.round(v));
        if (v < 1_000_000) return String.format("%.1fK", v / 1_000);
        if (v < 1_000_000_000) return String.format("%.1fM", v / 1_000_000);
        return String.format("%.1fB", v / 1_000_000_000);
    }

    /** Extra max health granted by a level (vitality). */
    public static double bonusHealth(int level) {
        // Each rank adds 4 and each level past the peak another 4; level 30 gives 30 + 16 + 24 =
        // 70.
        return level + rank(level) * 4 + beyond(level) * 4;
    }

    /** Extra melee damage granted by a level. */
    public static double bonusAttack(int level) {
        return 0.15 * level + 0.5 * rank(level) + 0.6 * beyond(level);
    }

    /** Extra movement speed granted by a level. */
    public static double bonusSpeed(int level) {
        return 0.01 * level + 0.05 * rank(level) + 0.01 * beyond(level);
    }

    /** Jump strength multiplier of a level. */
    public static float jumpMultiplier(int level) {
        // The per-level term stops at the Legend peak, and only the beyond term keeps growing;
        // level 30 gives 1 + 0.48 + 0.32 + 0.18 = 1.98.
        return 1.0f + 0.02f * Math.min(level, LEGEND_PEAK) + 0.08f * rank(level)
                + 0.03f * beyond(level);
    }

    /** Extra blocks of fall distance safely absorbed. */
    public static float safeFall(int level) {
        return 0.3f * level + 2f * rank(level);
    }

    /**
     * Seconds of controlled flight the soul force sustains. Gold Rank opens
     * ten seconds, further ranks stretch it to twenty, Legend Rank makes it
     * unlimited; below Gold, nothing.
     */
    public static int flightSeconds(int level) {
        int rank = rank(level);
        if (rank < FLIGHT_RANK) return 0;
        // rank() never exceeds Legend, so every level from Legend on, Demigod and the fates
        // included, returns UNLIMITED_FLIGHT (-1). Callers must test for -1 before using the value
        // as a duration.
        if (rank >= RANKS.length - 1) return UNLIMITED_FLIGHT;
        return rank == FLIGHT_RANK ? 10 : 20;
    }

    /** "10s of flight", "20s of flight", "unlimited flight". */
    public static String flightText(int level) {
        int s = flightSeconds(level);
        // Zero shows as a hint of where flight opens rather than as "0s".
        return s == 0 ? "flight at Gold Rank"
                : s == UNLIMITED_FLIGHT ? "unlimited flight" : s + "s of flight";
    }

    /** Extra fist damage. */
    public static double fistDamage(int level) {
        return 0.25 * level + 1.0 * rank(level);
    }

    /** Weapon attack damage bonus. */
    public static double weaponDamage(int level) {
        return 0.6 * level + 2.5 * rank(level) + 0.6 * beyond(level);
    }

    /**
     * Highest level an item's material can carry. Netherite tools and
     * non-tools are uncapped.
     */
    public static int materialCap(class_1792 item) {
        if (item instanceof class_1831 tool) {
            class_1832 m = tool.method_8022();
            if (m == class_1834.field_22033) return Integer.MAX_VALUE;
            // Levels 0-based: 19 is Black Gold 5★ and 9 is Silver 5★, the last levels these
            // materials carry.
            if (m == class_1834.field_8930) return 19; // Black Gold 5★
            return 9; // Silver 5★
        }
        return Integer.MAX_VALUE;
    }

    /** Share of power an item's material lets through; netherite and non-tools keep all of it. */
    public static double materialPower(class_1792 item) {
        if (item instanceof class_1831 tool) {
            class_1832 m = tool.method_8022();
            if (m == class_1834.field_22033) return 1.0;
            if (m == class_1834.field_8930) return 0.85;
            return 0.7;
        }
        return 1.0; // fists and non-tools
    }

    public static String materialCapRank(class_1792 item) {
        int cap = materialCap(item);
        // Returns null for uncapped items, so callers must handle null. A cap of 19 maps to "Black
        // Gold" and 9 to "Silver".
        return cap == Integer.MAX_VALUE ? null : RANKS[rank(cap)];
    }

    /** Mining speed of a bare-handed cultivator. */
    public static double fistMiningSpeed(int level) {
        // Each rank multiplies speed by 1.5; level 10 (Gold) gives (1 + 1.5) * 2.25 = 5.625.
        return (1.0 + 0.15 * level) * Math.pow(1.5, rank(level));
    }

    /**
     * Harvest tier of bare fists: -1 at Bronze, then one tier of
     * {@link #HARVEST_TIERS} per rank from Silver on.
     */
    public static int fistHarvestTier(int level) {
        // Ranges from -1 to 3 because rank() tops out at 4, so HARVEST_TIERS needs exactly
        // RANKS.length - 1 entries.
        return rank(level) - 1;
    }

    public static final String[] HARVEST_TIERS =
            {"stone and coal", "iron and lapis", "diamond, gold and redstone", "obsidian and ancient debris"};

    /** "up to iron and lapis" or "soft blocks only". */
    public static String fistHarvestText(int level) {
        int tier = fistHarvestTier(level);
        return tier < 0 ? "soft blocks only" : "up to " + HARVEST_TIERS[tier];
    }

    // --- base soul force per meditation pulse at each rank -------------------
    private static final double[] RANK_RATES = {
            0.0379375, // Bronze
            0.049687499999999996, // Silver
            0.1888, // Gold
            0.4319, // Black Gold
            0.6537 // Legend
    };
    public static final double EARLY_SLOWDOWN = 1.6;
    public static final double MEDITATION_BOOST_CAP = 4.0;

    /** Kill reward share by rank: a third before Gold, half up to Legend, a quarter at Legend. */
    public static double killShare(int level) {
        int r = rank(level);
        // rank() clamps at Legend, so Demigod and all fates also get the quarter share.
        return r < 2 ? 1.0 / 3.0 : r < 4 ? 0.5 : 0.25;
    }

    /** Mission reward share by rank. */
    public static double missionShare(int level) {
        int r = rank(level);
        return r < 2 ? 1.0 / 6.0 : r < 4 ? 0.25 : 0.1;
    }

    /** Spirit-stone absorption rate: the meditation rate, raised by EARLY_SLOWDOWN before Gold. */
    public static double stoneRate(int level) {
        return meditationRate(level) * (rank(level) < 2 ? EARLY_SLOWDOWN : 1.0);
    }

    /** Hunger cost of absorbing spirit stones at a level. */
    public static int stoneHunger(int level) {
        // Three bands: 1 up to Black Gold, 8 across the Legend stars (levels 20–24), and 15 from
        // Demigod on.
        return level > LEGEND_PEAK ? 15 : rank(level) >= 4 ? 8 : 1;
    }

    public static double meditationRate(int level) {
        // Indexed by rank, so RANK_RATES needs one entry per rank. Past the peak each level adds
        // 35%: level 30 gives 0.6537 * 3.1 ≈ 2.03.
        return RANK_RATES[rank(level)] * (1.0 + 0.35 * beyond(level));
    }
}
