package com.dg.cultivation.formation;

import com.dg.cultivation.entity.DemonBeast;
import com.dg.cultivation.pill.HerbBlock;
import com.dg.cultivation.pill.HerbGarden;
import com.dg.cultivation.registry.ModBlocks;

/**
 * Formation arrays that do their work from a block entity ticker: growth, pasture,
 * healing, spirit spring, concealment, looting and beast lure, plus the refining
 * array and the shared state the rest of the mod queries.
 */
public final class MoreArrays {

    private MoreArrays() {}

    /** Block entity that drives the ticking arrays. */
    public static class ArrayBlockEntity extends net.minecraft.class_2586 {
        public ArrayBlockEntity(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
            super(ModBlocks.ARRAY_ENTITY, pos, state);
        }
    }

    /**
     * Unit box at pos grown by the radius on every side, so it spans (2r+1) blocks per axis around
     * the array.
     */
    private static net.minecraft.class_238 area(net.minecraft.class_2338 pos, int tier) {
        return new net.minecraft.class_238(pos).method_1014(Formations.radius(tier));
    }

    /** Base class for arrays that do their work once a second on the server. */
    public static abstract class Ticking extends FormationBlocks.Formation implements net.minecraft.class_2343 {
        private final net.minecraft.class_2394 particle;
        protected Ticking(net.minecraft.class_4970.class_2251 s, net.minecraft.class_2394 particle) { super(s); this.particle = particle; }

        /** Called once a second from {@link ArrayBlockEntity}'s ticker. */
        abstract void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier);

        public abstract String describe(int tier);

        @Override
        public @org.jetbrains.annotations.Nullable net.minecraft.class_2586 method_10123(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
            return new ArrayBlockEntity(pos, state);
        }

        @Override
        public <T extends net.minecraft.class_2586> @org.jetbrains.annotations.Nullable net.minecraft.class_5558<T> method_31645(
                net.minecraft.class_1937 world, net.minecraft.class_2680 state, net.minecraft.class_2591<T> type) {
            // No ticker on the client, and none for other block entity types, so the lambda only
            // ever runs on a server world.
            if (world.field_9236 || type != ModBlocks.ARRAY_ENTITY) return null;
            // Stagger work across the 20-tick cycle by position so not every array in the
            // world scans on the exact same tick.
            return (w, p, s, be) -> {
                // The phase from (packed pos & 0xF) is 0..15, so each array works once per 20
                // ticks and ticks 16..19 of the cycle are never picked.
                if (w.method_8510() % 20L != (p.method_10063() & 0xF))
                    return;
                net.minecraft.class_2248 block = s.method_26204();
                // The cast to the server world holds because no ticker is built on the client. The
                // tier is read from the current state on every run.
                if (block instanceof Ticking t)
                    t.work((net.minecraft.class_3218) w, p, Formations.tier(s));
            };
        }

        @Override
        public void method_9496(net.minecraft.class_2680 state, net.minecraft.class_1937 world,
                                net.minecraft.class_2338 pos, net.minecraft.class_5819 random) {
            if (random.method_43048(particleChance(state)) == 0)
                world.method_8406(particle, pos.method_10263() + random.method_43058(), pos.method_10264() + 0.2,
                        pos.method_10260() + random.method_43058(), 0, 0.05, 0);
        }
    }

    // =====================================================================
    // Growth Array: crops, saplings and herbs grow faster
    // =====================================================================

    /** Growth Array: nearby plants get real extra growth ticks. */
    public static class Growth extends Ticking {
        public Growth(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_11211); }

        /** Extra growth on top of normal speed (0.5 = 1.5x). */
        static double extra(int tier) { return 0.5 * tier; }

        @Override public String describe(int t) {
            return "crops, saplings and herbs within " + Formations.radius(t) + " blocks grow " + (1 + extra(t))
                    + "x as fast";
        }

        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            // Worked example: tier 2 gives extra 1.0, so each non-herb plant has a 0.0146 chance
            // of one extra random tick per second.
            int r = Formations.radius(tier);
            // Per-second chance of an extra random tick, scaled from the default random tick rate.
            double chance = 0.0146 * extra(tier);
            net.minecraft.class_5819 random = world.method_8409();
            // Scans the whole (2r+1)^3 cube every second. The iterated position is reused between
            // steps, so it is copied before being handed to a random tick.
            for (net.minecraft.class_2338 p : net.minecraft.class_2338.method_10097(
                    pos.method_10069(-r, -r, -r), pos.method_10069(r, r, r))) {
                net.minecraft.class_2680 s = world.method_8320(p);
                if (!s.method_26229() || !isPlant(s)) continue;
                if (s.method_26204() instanceof HerbBlock herb) {
                    // Herbs only grow where they belong; those are hastened and ticked every time.
                    if (!HerbGarden.isHome(world, p, herb.grade)) continue;
                    // Tier 2 hastens the herb by 20 ticks each second. Herbs skip the chance roll
                    // below.
                    HerbGarden.get(world).hasten(p, (long) (20.0 * extra(tier)), world.method_8510());
                    // Herbs in their home spot get a random tick on every run, unlike other
                    // plants.
                    s.method_26199(world, p.method_10062(), random);
                    if (random.method_43048(12) == 0)
                        world.method_14199(net.minecraft.class_2398.field_11211, p.method_10263() + 0.5,
                                p.method_10264() + 0.6, p.method_10260() + 0.5, 2, 0.25, 0.2, 0.25, 0);
                    continue;
                }
                // Plants other than herbs get the extra tick only with the per-second chance.
                if (random.method_43058() >= chance) continue;
                s.method_26199(world, p.method_10062(), random);
                if (random.method_43048(3) == 0)
                    world.method_14199(net.minecraft.class_2398.field_11211, p.method_10263() + 0.5,
                            p.method_10264() + 0.6, p.method_10260() + 0.5, 2, 0.25, 0.2, 0.25, 0);
            }
        }

        private static boolean isPlant(net.minecraft.class_2680 s) {
            net.minecraft.class_2248 b = s.method_26204();
            return b instanceof net.minecraft.class_2261 || b instanceof net.minecraft.class_2256
                    || b instanceof net.minecraft.class_2523 || b instanceof net.minecraft.class_2266
                    || b instanceof net.minecraft.class_2421 || b instanceof net.minecraft.class_4865
                    || b instanceof HerbBlock;
        }
    }

    // =====================================================================
    // Pasture Array: grows and breeds farm animals faster
    // =====================================================================

    public static class Pasture extends Ticking {
        public Pasture(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_11201); }

        @Override public String describe(int t) {
            return "within " + Formations.radius(t) + " blocks, baby animals grow up and adults can breed again "
                    + (1 + 0.5 * t) + "x as fast";
        }

        /** Speeds up babies' growth and shortens adults' breeding cooldown. */
        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            // Animals already age 20 ticks per second, so (20 + 10·tier)/20 = 1 + 0.5·tier matches
            // describe. Tier 3 gives 50/20 = 2.5x.
            int extra = 10 * tier; // ticks removed from adults' breeding cooldown / babies' growth, per second
            for (net.minecraft.class_1429 animal : world.method_8390(net.minecraft.class_1429.class,
                    area(pos, tier), net.minecraft.class_1309::method_5805)) {
                int age = animal.method_5618();
                if (age < 0) { // a baby
                    // Clamped at 0 so a baby becomes an adult instead of overshooting into a
                    // positive breeding cooldown.
                    animal.method_5614(Math.min(0, age + extra));
                    if (world.method_8409().method_43048(6) == 0)
                        world.method_14199(net.minecraft.class_2398.field_11211, animal.method_23317(),
                                animal.method_23323(0.8), animal.method_23321(), 2, 0.2, 0.2, 0.2, 0);
                } else if (age > 0) {
                    // Clamped at 0 so the cooldown never turns negative, which would mark the
                    // adult as a baby.
                    animal.method_5614(Math.max(0, age - extra)); // adult breeding cooldown
                }
            }
        }
    }

    // =====================================================================
    // Refining Array: boosts pill cauldron success/speed/yield
    // =====================================================================

    /** Refining Array: pill cauldrons within 2 blocks refine better and faster.
     * Overlapping arrays stack as computed by {@link #refiningTier}. */
    public static class Refining extends FormationBlocks.Formation {
        public Refining(net.minecraft.class_4970.class_2251 s) { super(s); }

        @Override
        public void method_9496(net.minecraft.class_2680 state, net.minecraft.class_1937 world,
                                net.minecraft.class_2338 pos, net.minecraft.class_5819 random) {
            if (random.method_43048(particleChance(state)) == 0)
                world.method_8406(net.minecraft.class_2398.field_11240,
                        pos.method_10263() + random.method_43058(), pos.method_10264() + 0.1,
                        pos.method_10260() + random.method_43058(), 0, 0.02, 0);
        }

        /** % success bonus; yield chance; time factor (<1 = faster). */
        public static String describe(int tier) {
            // Tier 3 reads +6% success, 18% extra pills and 15% faster (time factor 0.85).
            return "a Pill Cauldron within 2 blocks gets +" + Math.round(successBonus(tier) * 100)
                    + "% success, a " + Math.round(extraChance(tier) * 100)
                    + "% chance of extra pills and refines "
                    + Math.round((1 - timeFactor(tier)) * 100) + "% faster";
        }
    }

    /** Additive success bonus, as a fraction. */
    public static double successBonus(double tier) { return 0.02 * tier; }

    /** Chance that a brew yields extra pills. */
    public static double extraChance(double tier) { return 0.06 * tier; }

    /** Multiplier on refine time, never below 0.6. */
    public static double timeFactor(double tier) { return Math.max(0.6, 1 - 0.05 * tier); }

    /**
     * Effective refining-array tier affecting the cauldron at {@code cauldron}.
     * <p>When several arrays overlap the cauldron, the strongest applies in full and
     * each weaker one adds half as much as the one before it:
     * effective = max + (next/2) + (next/4)...</p>
     */
    public static double refiningTier(net.minecraft.class_1937 world, net.minecraft.class_2338 cauldron) {
        java.util.List<Integer> tiers = new java.util.ArrayList<>();
        // Searches 5x3x5 cells: ±2 horizontally and ±1 vertically around the cauldron.
        for (net.minecraft.class_2338 p : net.minecraft.class_2338.method_10097(
                cauldron.method_10069(-2, -1, -2), cauldron.method_10069(2, 1, 2))) {
            net.minecraft.class_2680 s = world.method_8320(p);
            if (s.method_26204() instanceof Refining) tiers.add(Formations.tier(s));
        }
        // Descending order, so the strongest array gets weight 1.
        tiers.sort(java.util.Comparator.reverseOrder());
        double total = 0, weight = 1;
        // Tiers 3, 2, 2 give 3 + 1 + 0.5 = 4.5. With no arrays the result is 0.
        for (int t : tiers) { total += t * weight; weight /= 2; }
        return total;
    }

    // =====================================================================
    // Healing Spring Array: passive healing + regeneration for nearby players
    // =====================================================================

    /** Healing Spring Array: players and tamed companions nearby slowly mend;
     * stronger tiers grant Regeneration and extra healing. */
    public static class HealingSpring extends Ticking {
        public HealingSpring(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_11201); }

        @Override public String describe(int t) {
            return (t >= 2 ? "Regeneration " + (t >= 5 ? "II" : "I") : "slowly heals")
                    + " players and their pets within " + Formations.radius(t) + " blocks"
                    + (t >= 4 ? ", plus extra healing" : "");
        }

        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            // Only living players and tamed tameable mobs are affected.
            for (net.minecraft.class_1309 e : world.method_8390(net.minecraft.class_1309.class,
                    area(pos, tier), e1 -> e1.method_5805()
                            && (e1 instanceof net.minecraft.class_1657
                                || e1 instanceof net.minecraft.class_1321 t && t.method_6181()))) {
                // Below tier 2, healing only fires when world time mod 60 is under 20. The work
                // runs once per 20 ticks on a fixed phase, so exactly one run in three qualifies.
                if (tier >= 2) {
                    // 50 ticks outlasts the 20-tick refresh, so the effect stays on while inside.
                    // Amplifier 1 is level II.
                    e.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5924,
                            50, tier >= 5 ? 1 : 0, true, true));
                } else if (world.method_8510() % 60 < 20) {
                    e.method_6025(1.0f); // slow pulse, every 3 seconds
                }
                // Extra healing on top of Regeneration: +0.5 at tier 4, +1.0 at tier 5.
                if (tier >= 4)
                    e.method_6025(0.5f * (tier - 3));
            }
        }
    }

    // =====================================================================
    // Spirit Spring Array: passive spirit-energy regeneration for nearby players
    // =====================================================================

    /** Spirit Spring Array: nearby players regain extra spirit energy, queried
     * through {@link #spiritSpringBonus}. */
    public static class SpiritSpring extends Ticking {
        public SpiritSpring(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_28479); }

        /** Flat spirit-energy/second while inside; overlapping springs add half of the
         * weaker one, capped at twice the tier-5 bonus. */
        static double bonus(int tier) { return 0.75 * tier; }

        @Override public String describe(int t) {
            return "+" + bonus(t) + " spirit energy per second within " + Formations.radius(t) + " blocks";
        }

        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            long until = world.method_8503().method_3780() + 25; // rides the driver's 20-tick refresh w/ margin
            for (net.minecraft.class_3222 p : world.method_8390(net.minecraft.class_3222.class,
                    area(pos, tier), net.minecraft.class_1309::method_5805)) {
                // One entry per spring, {bonus, expiry server tick}, on the same clock as
                // spiritSpringBonus, which stacks them; a spring only renews its own entry.
                SPIRIT_SPRING.computeIfAbsent(p.method_5667(), k -> new java.util.HashMap<>())
                        .put(pos.method_10063(), new double[] { bonus(tier), until });
            }
        }
    }

    /** @see SpiritSpring */
    private static final java.util.Map<java.util.UUID, java.util.Map<Long, double[]>> SPIRIT_SPRING = new java.util.HashMap<>();

    /** Current spirit spring bonus for {@code p}; expired entries count as zero. */
    public static double spiritSpringBonus(net.minecraft.class_3222 p) {
        java.util.Map<Long, double[]> springs = SPIRIT_SPRING.getOrDefault(p.method_5667(), java.util.Map.of());
        // Expired entries stay in the map but read as zero. The strongest live spring counts in
        // full and each other one at half: a live 3.0 and 1.5 give 3.0 + 0.75 = 3.75.
        double sum = 0, max = 0;
        for (double[] e : springs.values())
            if (e[1] >= p.method_5682().method_3780()) { sum += e[0]; max = Math.max(max, e[0]); }
        // Capped at bonus(5)·2 = 7.5.
        return Math.min((sum + max) / 2, SpiritSpring.bonus(5) * 2);
    }

    // =====================================================================
    // Concealment Array: monsters stop noticing you
    // =====================================================================

    /** Concealment Array: players inside the zone are concealed from monsters;
     * attacking reveals you for a while.
     * <p>Each check, mobs within 32 blocks that target a concealed player lose
     * their target and their attack-target memory.</p>
     */
    public static class Concealment extends Ticking {
        public Concealment(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_11251); }

        @Override public String describe(int t) {
            return "monsters can't detect players within " + Formations.radius(t) + " blocks (attacking reveals you for "
                    + revealSeconds(t) + "s)";
        }

        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            // Server tick counter, the same clock isConcealed and onAttack use.
            long now = world.method_8503().method_3780();
            net.minecraft.class_238 box = area(pos, tier);
            for (net.minecraft.class_3222 p : world.method_8390(net.minecraft.class_3222.class, box,
                    net.minecraft.class_1309::method_5805)) {
                // While revealed, the entry is not renewed, so concealment lapses until the reveal
                // window passes.
                if (REVEALED.getOrDefault(p.method_5667(), 0L) > now) continue;
                // 25 ticks bridges the 20-tick gap between runs with a small margin.
                CONCEALED.put(p.method_5667(), now + 25);
                // Matches mobs whose goal target is p and mobs whose brain attack-target memory
                // holds p.
                for (net.minecraft.class_1308 m : world.method_8390(net.minecraft.class_1308.class,
                        p.method_5829().method_1014(32), m1 ->
                                m1.method_5968() == p
                                || m1.method_18868().method_18896(net.minecraft.class_4140.field_22355)
                                   && (m1.method_18868().method_46873(net.minecraft.class_4140.field_22355)
                                       .orElse(null)) == p)) {
                    // Clears the goal-based target.
                    m.method_5980(null);
                    // The memory is cleared only when present.
                    if (m.method_18868().method_18896(net.minecraft.class_4140.field_22355))
                        m.method_18868().method_18875(net.minecraft.class_4140.field_22355);
                }
            }
        }
    }

    /** @see Concealment */
    private static final java.util.Map<java.util.UUID, Long> CONCEALED = new java.util.HashMap<>();
    /**
     * Server tick until which a player cannot be concealed again.
     */
    private static final java.util.Map<java.util.UUID, Long> REVEALED = new java.util.HashMap<>();

    /** True while {@code player}'s concealment, refreshed by a concealment array,
     * has neither expired nor been cleared by {@link #onAttack}. */
    public static boolean isConcealed(net.minecraft.class_1657 player) {
        // Anything other than a server player is never concealed, including on the client.
        if (!(player instanceof net.minecraft.class_3222 sp)) return false;
        Long until = CONCEALED.get(player.method_5667());
        return until != null && until >= sp.method_5682().method_3780();
    }

    /** Attacking removes your concealment for a while. */
    public static void onAttack(net.minecraft.class_1657 player) {
        if (!(player instanceof net.minecraft.class_3222 sp)) return;
        // A reveal starts only if the player was concealed. It lasts 20·6 = 120 ticks.
        if (CONCEALED.remove(player.method_5667()) != null)
            REVEALED.put(player.method_5667(), sp.method_5682().method_3780() + 20L * revealSeconds(1));
    }

    /** Same for every tier. */
    static int revealSeconds(int tier) { return 6; }

    // =====================================================================
    // Looting Array: drops from creatures slain nearby are more likely doubled
    // and get stronger looting.
    // =====================================================================

    /** Looting Array: creatures slain nearby have a chance for each drop to be
     * doubled and, at higher tiers, extra Looting. The array only keeps a
     * short-lived zone alive; the zones are queried through {@link #lootingTier}. */
    public static class Looting extends Ticking {
        public Looting(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_29642); }

        /**
         * 25% at tier 1, 50% at every higher tier.
         */
        public static float doubleChance(int tier) { return tier <= 1 ? 0.25f : 0.5f; }

        /** Applied Looting level bonus for killers near the array. */
        public static int lootingBonus(int tier) { return Math.max(0, tier - 2); }

        @Override public String describe(int t) {
            return "creatures slain within " + Formations.radius(t) + " blocks: "
                    + Math.round(doubleChance(t) * 100) + "% chance each drop is doubled"
                    + (lootingBonus(t) > 0 ? ", and Looting +" + lootingBonus(t) : "");
        }

        /**
         * Key is the packed position XOR the dimension id hash. Each run replaces the entry, so
         * one array keeps one zone that lapses 25 ticks after its last refresh.
         */
        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            // Refresh this array's zone; it expires unless renewed.
            LOOT_ZONES.put(pos.method_10063() ^ world.method_27983().method_29177().hashCode(),
                    new LootZone(world.method_27983(), pos.method_10062(), tier, world.method_8503().method_3780() + 25));
        }
    }

    /**
     * until is a server tick.
     */
    private record LootZone(net.minecraft.class_5321<net.minecraft.class_1937> world, net.minecraft.class_2338 pos, int tier, long until) {}
    private static final java.util.Map<Long, LootZone> LOOT_ZONES = new java.util.HashMap<>();

    /** Highest tier of a live looting zone in this world that reaches {@code at};
     * expired zones are dropped first. */
    public static int lootingTier(net.minecraft.class_3218 world, net.minecraft.class_2338 at) {
        // Empty map returns 0 without reading the clock.
        if (LOOT_ZONES.isEmpty()) return 0;
        long now = world.method_8503().method_3780();
        // Drops expired zones from every dimension before the scan.
        LOOT_ZONES.values().removeIf(z -> z.until() < now);
        int best = 0;
        // Only zones in this dimension that reach the spot count. The highest tier wins, and
        // overlapping zones do not add up.
        for (LootZone z : LOOT_ZONES.values())
            if (z.world() == world.method_27983() && z.tier() > best
                    && Formations.inReach(z.pos(), at, z.tier()))
                best = z.tier();
        return best;
    }

    // =====================================================================
    // Beast Lure Array: summons demon beasts to a site.
    // =====================================================================

    public static int LOOTING_DROP;

    public static class BeastLure extends Ticking {
        public BeastLure(net.minecraft.class_4970.class_2251 s) { super(s, net.minecraft.class_2398.field_22248); }

        /** Seconds between lure attempts; shorter for higher tiers. */
        static int intervalSeconds(int tier) { return 60 - 9 * tier; } // 51,42,33,24,15

        /** Most demon beasts allowed around the array at once. */
        static int maxBeasts(int tier) { return 1 + tier / 2; }

        /** Number of star rolls for a lured beast; the best roll is kept. */
        static int starRolls(int tier) { return 1 + tier / 2; }

        @Override public String describe(int t) {
            String kinds = t >= 4 ? "all demon beasts" : t >= 2 ? "Bronze and Silver demon beasts" : "Bronze demon beasts";
            kinds += " (waterlogged: only Abyssal Squids)";
            return "lures " + kinds + " within " + Formations.radius(t) + " blocks every " + intervalSeconds(t)
                    + "s (up to " + maxBeasts(t) + " at once)"
                    + (starRolls(t) > 1 ? "; stars are " + starRolls(t) + "x as likely" : "");
        }

        @Override void work(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, int tier) {
            // Waterlogged lure (any rank) summons Abyssal Squids in the water nearby.
            long now = world.method_8510();
            // The work runs once per 20 ticks, so now/20 counts seconds. An attempt is made when
            // that count is a multiple of intervalSeconds: every 51 s at tier 1.
            int interval = intervalSeconds(tier) * 20;
            // Stagger: the array only attempts on ~1 in interval/20 seconds.
            if (now / 20 % (interval / 20) != 0) return;
            // No player within 64 blocks: don't spawn.
            if (world.method_18459(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 64, false) == null) return;

            int r = Formations.radius(tier);
            // Beasts up to 8 blocks beyond the array's area still count toward the cap.
            int present = world.method_8390(net.minecraft.class_1308.class,
                    area(pos, tier).method_1014(8), e -> e instanceof DemonBeast).size();
            if (present >= maxBeasts(tier)) return;

            net.minecraft.class_5819 random = world.method_8409();
            // Tier 1 maps to rank 0, tiers 2–3 to rank 1, tier 4 and up to rank 2, matching the
            // kinds in describe.
            int maxRank = tier >= 4 ? 2 : tier >= 2 ? 1 : 0; // highest beast rank this lure may draw
            // A state without the waterlogged property reads as dry.
            boolean wet = world.method_8320(pos)
                    .method_28500(net.minecraft.class_2741.field_12508).orElse(false);
            java.util.List<com.dg.cultivation.spirit.SpiritType> eligible = new java.util.ArrayList<>();
            // Wet: only ABYSSAL_SQUID, rank ignored. Dry: every type except it whose minRank fits.
            for (com.dg.cultivation.spirit.SpiritType t : com.dg.cultivation.spirit.SpiritType.values())
                if ((wet || t.minRank <= maxRank)
                        && (t == com.dg.cultivation.spirit.SpiritType.ABYSSAL_SQUID) == wet)
                    eligible.add(t);
            // No eligible type means no spawn this interval.
            if (eligible.isEmpty()) return;
            com.dg.cultivation.spirit.SpiritType kind = eligible.get(random.method_43048(eligible.size()));

            if (wet) { spawnInWater(world, pos, tier, kind, random); return; }
            for (int attempt = 0; attempt < 10; attempt++) {
                // Horizontal distance runs from 2 to r blocks from the array.
                double angle = random.method_43058() * Math.PI * 2, dist = 2 + random.method_43058() * (r - 2);
                int x = pos.method_10263() + (int) Math.round(Math.cos(angle) * dist);
                int z = pos.method_10260() + (int) Math.round(Math.sin(angle) * dist);
                // Spawns at the column's surface height.
                int y = world.method_8624(net.minecraft.class_2902.class_2903.field_13203, x, z);
                // Columns whose surface is more than r away vertically are skipped.
                if (Math.abs(y - pos.method_10264()) > r) continue;
                net.minecraft.class_1308 beast = (net.minecraft.class_1308) com.dg.cultivation.registry.ModEntities
                        .forSpirit(kind).method_5883(world);
                // Gives up if the entity cannot be created.
                if (beast == null) return;
                beast.method_5808(x + 0.5, y, z + 0.5, random.method_43057() * 360, 0);
                // Spawns only where the beast fits. After 10 misses nothing spawns until the next
                // interval.
                if (world.method_17892(beast)) {
                    beast.method_5943(world, world.method_8404(beast.method_24515()),
                            net.minecraft.class_3730.field_16467, null, null);
                    com.dg.cultivation.entity.BeastStars.markRolled(beast);
                    // Best of starRolls rolls: 1 at tier 1, 2 at tiers 2–3, 3 at tiers 4–5. A
                    // result of 0 leaves the beast without stars.
                    int stars = 0;
                    for (int k = 0; k < starRolls(tier); k++)
                        stars = Math.max(stars, com.dg.cultivation.entity.BeastStars.roll(random));
                    if (stars > 0) com.dg.cultivation.entity.BeastStars.apply(beast, stars);
                    world.method_8649(beast);
                    // The lure effect tells us something stirred.
                    world.method_14199(net.minecraft.class_2398.field_22248,
                            x + 0.5, y + 1, z + 0.5, 30, 0.5, 0.8, 0.5, 0.02);
                    return;
                }
            }
        }

        /** Spawn an Abyssal Squid in a water cell (with water above it) near the array. */
        private static void spawnInWater(net.minecraft.class_3218 world, net.minecraft.class_2338 pos,
                                         int tier, com.dg.cultivation.spirit.SpiritType kind,
                                         net.minecraft.class_5819 random) {
            int r = Formations.radius(tier);
            // Up to 20 random cells are tried, then nothing spawns this interval.
            for (int attempt = 0; attempt < 20; attempt++) {
                // Offsets are uniform in [-r, r] on each axis.
                net.minecraft.class_2338 at = pos.method_10069(random.method_43048(2*r+1)-r,
                        random.method_43048(2*r+1)-r, random.method_43048(2*r+1)-r);
                // Both the cell and the one above it must hold water.
                if (!world.method_8316(at).method_15767(net.minecraft.class_3486.field_15517)
                        || !world.method_8316(at.method_10084()).method_15767(net.minecraft.class_3486.field_15517))
                    continue;
                net.minecraft.class_1308 beast = (net.minecraft.class_1308) com.dg.cultivation.registry.ModEntities
                        .forSpirit(kind).method_5883(world);
                if (beast == null) return;
                beast.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5,
                        random.method_43057() * 360, 0);
                if (world.method_17892(beast)) {
                    beast.method_5943(world, world.method_8404(at),
                            net.minecraft.class_3730.field_16467, null, null);
                    com.dg.cultivation.entity.BeastStars.markRolled(beast);
                    int stars = 0;
                    for (int k = 0; k < starRolls(tier); k++)
                        stars = Math.max(stars, com.dg.cultivation.entity.BeastStars.roll(random));
                    if (stars > 0) com.dg.cultivation.entity.BeastStars.apply(beast, stars);
                    world.method_8649(beast);
                    world.method_14199(net.minecraft.class_2398.field_11238,
                            at.method_10263() + 0.5, at.method_10264() + 0.5, at.method_10260() + 0.5,
                            40, 0.5, 0.8, 0.5, 0.05);
                    return;
                }
            }
        }
    }
}
