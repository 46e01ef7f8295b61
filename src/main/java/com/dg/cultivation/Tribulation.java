/*
 * Runs one breakthrough trial per player, kept in a static map keyed by the player's UUID. begin
 * creates a Trial and shows its bar, and tick must then be called every tick to move it through
 * gathering, a calm beat and a marked strike for each bolt, then the inner-demon fight that
 * succeed starts and demonTick drives. Each trial ends in breakthrough, fail, loseToDemon or
 * forget, and every one of these removes the map entry, so isActive reads that map directly.
 * isGate, isReady and blocked tell callers whether a player may start, and howToBreakThrough
 * supplies the guidance text for each realm.
 */
package com.dg.cultivation;

import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.ascension.Law;
import com.dg.cultivation.entity.InnerDemonEntity;
import com.dg.cultivation.pill.LegendPill;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * The heavenly tribulation: a series of lightning bolts, each marked on the
 * ground a moment before it falls, followed by a fight against the player's
 * inner demon.
 */
public final class Tribulation {
    private static final int GATHER_TICKS = 100;
    private static final int WARNING_TICKS = 25;
    private static final int GAP_TICKS = 15;
    /**
     * Horizontal hit radius of an ordinary bolt. The final bolt's warning ring and hit area use
     * 1.5 times this, which is 2.4 blocks.
     */
    private static final double STRIKE_RADIUS = 1.6;

    private Tribulation() {}

    /** Whether reaching {@code level} requires surviving a heavenly tribulation. */
    public static boolean isGate(int level) {
        // True only when the next level sits in a higher realm. The MAX_LEVEL check comes first,
        // so realm is never asked about a level past the top.
        return level < CultivationData.MAX_LEVEL
                && CultivationData.realm(level + 1) > CultivationData.realm(level);
    }

    // ---- why / how ----
    public static String howToBreakThrough(int targetRealm) {
        // Realms 4, 5 and 6 have their own text. Any other value is used as an index into REALMS,
        // so it must be a valid index there.
        if (targetRealm == 5)
            return "To become a Demigod you must comprehend a Law: build a Law Shrine, choose your Law there, "
                    + "and meditate beside it to face the Law Trial.";
        if (targetRealm == 6)
            return "To become a Spiritual God, meditate beside a Law Shrine in the Draconic Ruins "
                    + "(the Nether) to face the Spiritual God Trial.";
        if (targetRealm == 4)
            return "To break through to Legend Rank you need a Legend Breakthrough Pill, guarded by the "
                    + "Sect Masters of the Dark Spirit Sect in woodland mansions. Swallow it while meditating, "
                    + "then survive the heavenly tribulation.";
        return "To break through to " + CultivationData.REALMS[targetRealm]
                + " Rank you must survive a heavenly tribulation. Meditate on open ground when you're ready "
                + "to call it down.";
    }

    /**
     * Why this breakthrough is currently blocked, or null if it can proceed
     * to tribulation. Only meaningful once the soul-force cost is met.
     */
    public static String blocked(class_3222 player) {
        // The target is the realm after the player's current one. The checks run in order: realm 4
        // needs the pill, realms below 5 need nothing more, 5 needs a chosen law, 6 needs the
        // Draconic Ruins, and every target of 5 or above also needs a shrine nearby.
        int target = CultivationData.realm(((CultivationHolder) player).dg$getLevel()) + 1;
        if (target == 4 && !LegendPill.taken(player))
            return "The heavens won't answer yet: swallow a Legend Breakthrough Pill while meditating. "
                    + "The Dark Spirit Sect's Sect Masters (woodland mansions) guard them.";
        if (target < 5) return null;
        if (target == 5 && Ascension.law(player) == null)
            return "Choose a Law at a Law Shrine before facing the Law Trial.";
        if (target == 6 && !Ascension.inDraconicRuins(player))
            return "The Heavenly Fate realm can only be reached in the Draconic Ruins: the Nether.";
        if (!Ascension.nearShrine(player))
            return "Meditate beside a Law Shrine to begin.";
        return null;
    }

    /** True when the player is at a gate and has gathered enough soul force. */
    public static boolean isReady(class_3222 player) {
        CultivationHolder h = (CultivationHolder) player;
        // Progress is compared with the cost of the player's current level, so a gate level with a
        // full bar is ready.
        return isGate(h.dg$getLevel()) && h.dg$getProgress() >= CultivationData.cost(h.dg$getLevel());
    }

    /** True when {@code demon} is the inner demon of this player's current trial. */
    public static boolean isDemonOf(class_3222 player, InnerDemonEntity demon) {
        Trial t = TRIALS.get(player.method_5667());
        // Compares by identity, so a different demon entity never matches, even one that mirrors
        // the same player.
        return t != null && t.demon == demon;
    }

    /** A trial in progress. Phases:
     *  <ol>
     *    <li>Gathering (100 ticks): heavens swirl.</li>
     *    <li>For each of N bolts: calm beat (15 ticks) after the previous
     *        landed, then a 25-tick warning marker, then the strike.</li>
     *  </ol>
     *  The bossbar drains linearly with bolts endured. */
    private static final class Trial {
        /**
         * age counts ticks since begin, gathering included; done counts bolts struck; mark holds
         * the pending bolt's spot and is null during the calm beat; demonTicks counts ticks since
         * the demon appeared.
         */
        final int targetRank;
        final int bolts;
        final float damage;
        final class_3213 bar;
        /** The player's law for trials from Demigod up; flares where each bolt falls. */
        final Law law;
        int age;
        int done;
        /** Ticks since entering the current phase: gap after a strike, or telegraph. */
        int phaseTicks;
        class_243 mark;
        /** Once every bolt passes, the inner demon appears and the fight goes on. */
        InnerDemonEntity demon;
        int demonTicks;

        Trial(int targetRank, Law law) {
            this.targetRank = targetRank;
            // The law is kept only from rank 5 up, so lower trials show no law flare even when the
            // player has chosen a law.
            this.law = targetRank >= 5 ? law : null;
            // Three bolts per rank, plus three.
            this.bolts = 3 + 3 * targetRank;
            // Rank 3 gives the integer 9, widened to float. Rank 5 gives 4 + 11 = 15.0, and rank 6
            // gives 17.2.
            this.damage = targetRank >= 5
                    ? 4.0F + 2.2F * targetRank : 3 + 2 * targetRank;
            // With no law chosen, the rank-5 title ends right after "Law Trial: ".
            String name = targetRank == 5
                    ? "Law Trial: " + (law == null ? "" : law.displayName)
                    : targetRank == 6
                    ? "Spiritual God Trial"
                    : "Heavenly Tribulation: " + CultivationData.REALMS[targetRank] + " Rank";
            // Ranks 5 and up pick the same bar constant that succeed later switches to for the
            // demon fight. Lower ranks use a different constant.
            this.bar = new class_3213(
                    class_2561.method_43470(name)
                            .method_27695(class_124.field_1064, class_124.field_1067),
                    targetRank >= 5
                            ? class_1259.class_1260.field_5784 : class_1259.class_1260.field_5783,
                    class_1259.class_1261.field_5791);
        }
    }

    /**
     * Holds at most one trial per player UUID. An entry lives from begin until end or forget
     * removes it.
     */
    private static final Map<UUID, Trial> TRIALS = new HashMap<>();

    /** Cultivation levels stripped when you lose to your inner demon. */
    public static final int DEMON_PENALTY = 4;

    /** How long the inner demon is yours to beat (4 minutes). */
    private static final int DEMON_TIME_LIMIT = 4800;

    /** Past this distance from the player the demon lapses and they fall back. */
    private static final double DEMON_LEASH = 48.0;

    public static boolean isActive(class_3222 player) {
        return TRIALS.containsKey(player.method_5667());
    }

    /** Begin the trial for the player's next realm. */
    public static void begin(class_3222 player) {
        // Without this guard, a second call would replace the running trial and leave its bar on
        // screen with no owner.
        if (isActive(player)) return;
        // begin checks neither isReady nor blocked, so the caller decides whether the player may
        // start.
        int target = CultivationData.realm(
                ((CultivationHolder) player).dg$getLevel()) + 1;
        Trial t = new Trial(target, Ascension.law(player));
        t.bar.method_14088(player);
        t.bar.method_5408(1.0F);
        TRIALS.put(player.method_5667(), t);
        // " Rank" is left out for targets 5 and up, because those realm names stand alone.
        player.method_7353(class_2561.method_43470(
                "The heavens darken. Your breakthrough to " + CultivationData.REALMS[target]
                        + (target >= 5 ? "" : " Rank")
                        + " calls down " + t.bolts + " bolts. Survive them all.")
                .method_27692(class_124.field_1064), false);
        player.method_7353(class_2561.method_43470(
                "Each bolt is marked on the ground a moment before it falls: keep moving.")
                .method_27692(class_124.field_1080), false);
        player.method_51469().method_8396(null, player.method_24515(),
                class_3417.field_14865, class_3419.field_15252, 2.0F, 0.5F);
    }

    public static void tick(class_3222 player) {
        Trial t = TRIALS.get(player.method_5667());
        if (t == null) return;
        class_3218 world = player.method_51469();
        // age increases before anything else, so the storm particles still show on the tick the
        // player dies.
        t.age++;

        // Heavenly storm atmosphere around the player.
        if (t.age % 4 == 0) {
            // The particles sit 12 blocks above the player but never closer than 2 blocks below
            // the world's top.
            double y = Math.min(player.method_23318() + 12, world.method_31600() - 2);
            world.method_14199(class_2398.field_11237,
                    player.method_23317(), y, player.method_23321(), 12, 4.0, 0.6, 4.0, 0.01);
            // Nested inside the 4-tick test, so the larger burst fires only when age is a multiple
            // of 40.
            if (t.age % 40 == 0) {
                world.method_14199(class_2398.field_29644,
                        player.method_23317(), y - 1, player.method_23321(), 30, 4.0, 0.5, 4.0, 0.2);
            }
        }

        // Death is checked before the demon branch, so dying mid-fight goes through fail and then
        // loseToDemon.
        if (!player.method_5805()) {
            fail(player, t);
            return;
        }

        // Once every bolt has fallen, the trial continues against the inner demon.
        if (t.demon != null) {
            demonTick(player, t);
            return;
        }

        // Phase gathering (100 ticks).
        if (t.age < 100) {
            if (t.age % 30 == 0) {
                world.method_8396(null, player.method_24515(),
                        class_3417.field_14865, class_3419.field_15252, 1.0F, 0.6F);
            }
            return;
        }

        // One counter serves both the calm beat and the telegraph. It resets to 0 when a mark is
        // placed and after each strike.
        t.phaseTicks++;
        if (t.mark == null) {
            // Calm beat, then a fresh mark lands near the player.
            if (t.phaseTicks < 15) return;
            // Aim at the player, sometimes a couple of blocks off.
            class_243 at = player.method_19538();
            // When the random draw is below 0.35, the mark shifts by two random horizontal offsets
            // scaled by 2. Otherwise it lands under the player's current position.
            if (player.method_6051().method_43057() < 0.35F) {
                at = at.method_1031(
                        player.method_6051().method_43059() * 2.0,
                        0,
                        player.method_6051().method_43059() * 2.0);
            }
            int groundY = world.method_8624(
                    class_2902.class_2903.field_13203, (int) Math.floor(at.field_1352), (int) Math.floor(at.field_1350));
            // Taking the lower of the column top and the player's height keeps the mark at the
            // player's feet when they stand under a roof.
            t.mark = new class_243(at.field_1352, Math.min(groundY, player.method_23318()), at.field_1350);
            t.phaseTicks = 0;
            world.method_8396(null, class_2338.method_49638(t.mark),
                    class_3417.field_14891, class_3419.field_15252, 0.8F, 2.0F);
            return;
        }

        // Marker telegraph phase (25 ticks).
        if (t.phaseTicks % 3 == 0) {
            // The ring has 16 points 22.5 degrees apart and matches the coming bolt's hit radius,
            // so the player sees exactly where it will hurt. It is redrawn every third tick.
            double r = STRIKE_RADIUS * (t.done == t.bolts - 1 ? 1.5 : 1.0);
            for (int i = 0; i < 16; i++) {
                double a = i * Math.PI / 8;
                world.method_14199(class_2398.field_29644,
                        t.mark.field_1352 + Math.cos(a) * r, t.mark.field_1351 + 0.1, t.mark.field_1350 + Math.sin(a) * r,
                        1, 0, 0, 0, 0);
            }
            world.method_14199(class_2398.field_11207,
                    t.mark.field_1352, t.mark.field_1351 + 0.2, t.mark.field_1350, 2, 0.1, 0.1, 0.1, 0.01);
        }
        // The strike fires on the tick phaseTicks reaches 25.
        if (t.phaseTicks < 25) return;

        // STRIKE
        strike(player, t, world);
        t.done++;
        t.mark = null;
        t.phaseTicks = 0;
        // The bar shows the bolts still to come. For example, with 12 bolts, after 3 strikes the
        // bar is at 0.75.
        t.bar.method_5408(1.0F - (float) t.done / t.bolts);
        // The trial stays in the map while the demon fight runs. If the last bolt kills the
        // player, the demon still spawns, and the next tick's death check sends the trial to
        // loseToDemon.
        if (t.done >= t.bolts) {
            succeed(player, t);
        }
    }

    private static void strike(class_3222 player, Trial t, class_3218 world) {
        // tick only increments done after strike returns, so done == bolts - 1 means this is the
        // final bolt.
        boolean last = t.done == t.bolts - 1;
        class_1538 bolt =
                class_1299.field_6112.method_5883(world);
        // If no bolt entity can be created, only the visual is skipped. The hit test and damage
        // below still apply.
        if (bolt != null) {
            bolt.method_29495(t.mark);
            bolt.method_29498(true);
            world.method_8649(bolt);
        }
        // The law's own signature flares where the bolt falls.
        if (t.law != null) {
            world.method_14199(t.law.particle,
                    t.mark.field_1352, t.mark.field_1351 + 0.5, t.mark.field_1350, 40, 1.0, 0.8, 1.0, 0.08);
        }
        // The final bolt strikes wider and harder.
        double r = STRIKE_RADIUS * (last ? 1.5 : 1.0);
        double dx = player.method_23317() - t.mark.field_1352;
        double dz = player.method_23321() - t.mark.field_1350;
        // A hit needs the player within the radius horizontally and less than 4 blocks above or
        // below the mark. For example, a rank-3 final bolt deals 13.5 before the artifact and pill
        // multipliers.
        if (dx * dx + dz * dz <= r * r && Math.abs(player.method_23318() - t.mark.field_1351) < 4) {
            player.method_5643(world.method_48963().method_48809(),
                    t.damage * (last ? 1.5F : 1.0F) * Artifacts.tribulationMultiplier(player)
                            * Pills.tribulationMultiplier(player));
        }
    }

    // ---- inner demon ----

    private static void succeed(class_3222 player, Trial t) {
        class_3218 world = player.method_51469();
        InnerDemonEntity demon = ModEntities.INNER_DEMON.method_5883(world);
        // If the demon cannot be created, the trial goes straight to breakthrough instead of
        // stalling.
        if (demon == null) {
            breakthrough(player, t);
            return;
        }
        // Spawn a few blocks away, facing the player.
        class_243 look = player.method_5720().method_18805(1, 0, 1).method_1029();
        class_243 at = player.method_19538().method_1019(look.method_1021(5));
        int y = world.method_8624(
                class_2902.class_2903.field_13203, (int) Math.floor(at.field_1352), (int) Math.floor(at.field_1350));
        // The column top is used only when it is within 6 blocks of the player's height; otherwise
        // the player's own height is used. Adding 180 to the yaw turns the demon to face the
        // player.
        demon.method_5808(at.field_1352, Math.abs(y - player.method_23318()) < 6 ? y : player.method_23318(), at.field_1350,
                player.method_36454() + 180, 0);
        demon.mirror(player);
        world.method_8649(demon);

        // Setting demon sends tick into demonTick from the next tick on. Resetting demonTicks
        // starts the time limit, and the bar is retitled and refilled to track the demon's health.
        t.demon = demon;
        t.demonTicks = 0;
        t.bar.method_5413(class_2561.method_43470("Inner Demon")
                .method_27695(class_124.field_1079, class_124.field_1067));
        t.bar.method_5416(class_1259.class_1260.field_5784);
        t.bar.method_5408(1.0F);
        world.method_14199(class_2398.field_11233,
                demon.method_23317(), demon.method_23318() + 1, demon.method_23321(), 80, 0.5, 1.0, 0.5, 0.05);
        world.method_8396(null, demon.method_24515(),
                class_3417.field_14792, class_3419.field_15251, 0.7F, 1.4F);
        player.method_7353(class_2561.method_43470(
                "The storm passes, and your Inner Demon steps out of your shadow. "
                        + "Defeat it yourself: anyone who interferes will be struck down by the heavens. "
                        + "Fall, flee or fail, and you lose " + DEMON_PENALTY + " stars.")
                .method_27692(class_124.field_1079), false);
    }

    private static void demonTick(class_3222 player, Trial t) {
        t.demonTicks++;
        InnerDemonEntity d = t.demon;
        // The win check runs before the lapse and timeout checks, so a demon killed on the tick it
        // would lapse still counts as conquered.
        if (d.method_29504() || d.method_6032() <= 0) {
            player.method_7353(class_2561.method_43470("You have conquered your Inner Demon.")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
            breakthrough(player, t);
            return;
        }
        // The demon lapses if it has been removed, is in a different world from the player, or is
        // more than 48 blocks away.
        boolean lapsed = d.method_31481() || d.method_37908() != player.method_37908()
                || d.method_5858(player) > DEMON_LEASH * DEMON_LEASH;
        if (lapsed) {
            loseToDemon(player, t, "You fled from your Inner Demon.");
            return;
        }
        if (t.demonTicks > DEMON_TIME_LIMIT) {
            loseToDemon(player, t, "Your Inner Demon outlasted you.");
            return;
        }
        // Clamped at 0 so the bar never receives a negative fraction.
        t.bar.method_5408(Math.max(0.0F, d.method_6032() / d.method_6063()));
    }

    /** Falling short of the demon: end the trial and drop four levels with no progress kept. */
    private static void loseToDemon(class_3222 player, Trial t, String why) {
        // end runs first, so the trial is removed and the demon discarded before the level
        // changes. For example, level 2 falls to 0, and progress is always reset to 0.
        end(player, t);
        CultivationHolder h = (CultivationHolder) player;
        int to = Math.max(0, h.dg$getLevel() - DEMON_PENALTY);
        Cultivation.setLevel(player, to, 0.0);
        Cultivation.applyBonuses(player);
        player.method_7353(class_2561.method_43470(
                why + " Your cultivation falls back to " + CultivationData.title(to) + ".")
                .method_27695(class_124.field_1079, class_124.field_1067), false);
        player.method_51469().method_8396(null, player.method_24515(),
                class_3417.field_15136, class_3419.field_15248, 0.6F, 0.6F);
    }

    private static void breakthrough(class_3222 player, Trial t) {
        end(player, t);
        CultivationHolder h = (CultivationHolder) player;
        // A 200-tick effect at amplifier 1 is given as a reward.
        player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        player.method_7353(class_2561.method_43470("You endured the heavenly tribulation!")
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        // end does not change the level, so this is still the old level, raised by one with
        // progress cleared.
        Cultivation.setLevel(player, h.dg$getLevel() + 1, 0.0);
    }

    private static void fail(class_3222 player, Trial t) {
        // A death after the bolts counts as losing to the demon and costs levels, not soul force.
        if (t.demon != null) {
            loseToDemon(player, t, "Your Inner Demon struck you down.");
            return;
        }
        end(player, t);
        CultivationHolder h = (CultivationHolder) player;
        // Keep half the soul force needed for this level.
        h.dg$setProgress(CultivationData.cost(h.dg$getLevel()) / 2.0);
        player.method_7353(class_2561.method_43470(
                "The tribulation struck you down. Half your gathered soul force scattered; "
                        + "gather it again and try once more.")
                .method_27692(class_124.field_1061), false);
        Cultivation.sync(player, false);
    }

    private static void end(class_3222 player, Trial t) {
        // The bar is hidden and the map entry removed before the demon is handled, so isActive is
        // already false when the demon is discarded.
        t.bar.method_14094();
        TRIALS.remove(player.method_5667());
        if (t.demon != null && !t.demon.method_31481()) {
            // The particle puff is spawned only when the demon's world is a server world.
            if (t.demon.method_37908() instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_11233, t.demon.method_23317(),
                        t.demon.method_23318() + 1, t.demon.method_23321(), 40, 0.4, 0.8, 0.4, 0.05);
            }
            t.demon.method_31472();
        }
    }

    /** Drops this player's trial. An inner demon left standing counts as a loss. */
    public static void forget(class_3222 player) {
        Trial t = TRIALS.get(player.method_5667());
        if (t == null) return;
        if (t.demon != null) {
            loseToDemon(player, t, "You abandoned the fight with your Inner Demon.");
            return;
        }
        // With no demon, the trial is dropped quietly: no message, and level and progress are left
        // unchanged.
        TRIALS.remove(player.method_5667());
        t.bar.method_14094();
    }
}
