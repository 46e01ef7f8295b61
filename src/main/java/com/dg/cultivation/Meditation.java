/*
 * Turns sneaking stillness into soul force, one server tick at a time. Each tick compares the
 * position with the previous tick's and counts still ticks while the posture holds. After a
 * 40-tick warmup it shows particles every 4 ticks and pays a pulse every 20: mend gear, stop at
 * the 9th Fate or for a tribulation, sum the boosts and clamp them, apply ruins and spirit stones,
 * heal, then hand the gain to Cultivation.gain and report it. Any movement or break in posture
 * resets the count.
 */
package com.dg.cultivation;

import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.city.GloryCity;
import com.dg.cultivation.formation.Formations;
import com.dg.cultivation.item.Repair;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.site.AncientSites;
import com.dg.cultivation.stone.DraconicRuins;
import com.dg.cultivation.stone.SpiritStones;
import com.dg.cultivation.world.Missions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class Meditation {

    private Meditation() {}

    /** Ticks of stillness before meditation starts paying out. */
    private static final int WARMUP_TICKS = 40;

    /**
     * lastPos starts null, so a new entry's first tick never counts as still.
     */
    private static final class State {
        class_243 lastPos;
        int stillTicks;
    }

    /**
     * Keyed by player UUID. tick creates entries lazily, and since the map is private only forget
     * removes them.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    public static void forget(class_3222 player) {
        STATES.remove(player.method_5667());
    }

    /** {@code true} once the player has calmed down enough to actually pull power. */
    public static boolean isMeditating(class_3222 player) {
        State s = STATES.get(player.method_5667());
        // Stays true until a tick with movement or a broken posture resets stillTicks.
        return s != null && s.stillTicks >= WARMUP_TICKS;
    }

    static void tick(class_3222 player) {
        State state = STATES.computeIfAbsent(player.method_5667(), id -> new State());

        class_243 pos = player.method_19538();
        // The threshold is against the previous tick only, so tiny drift still counts as still.
        boolean still = state.lastPos != null && pos.method_1025(state.lastPos) < 0.0001;
        state.lastPos = pos;

        // Meditation posture: sneaking on the ground, alive and not spectating.
        boolean posture = player.method_5715() && player.method_24828() && player.method_5805()
                && !player.method_7325();

        if (posture && still) {
            state.stillTicks++;

            // Sent once, exactly halfway through the warmup.
            if (state.stillTicks == 20)
                player.method_7353(class_2561.method_43470("Calming your mind…").method_27692(class_124.field_1080), true);
            // During warmup the tick only counts.
            if (state.stillTicks < WARMUP_TICKS) return;

            class_3218 world = player.method_51469();

            if (state.stillTicks % 4 == 0) {
                world.method_14199(class_2398.field_11215, player.method_23317(), player.method_23318() + 1.2,
                        player.method_23321(), 6, 0.9, 0.5, 0.9, 0.6);
            }

            // Pulses fall on stillTicks 40, 60, 80 and so on: at 60, (60 - 40) % 20 is 0, so it
            // pays; at 61 it returns.
            if ((state.stillTicks - WARMUP_TICKS) % 20 != 0) return;

            CultivationHolder h = (CultivationHolder) player;
            int level = h.dg$getLevel();

            // Meditation also mends worn equipment.
            String mending = Repair.meditate(player,
                    CultivationData.rank(level));

            // At the top level a pulse still mends gear and syncs, but it adds no soul force.
            if (level >= CultivationData.MAX_LEVEL) {
                // At the 9th Fate soul force grows no further.
                player.method_7353(class_2561.method_43470(mending.isEmpty()
                        ? "You stand at the 9th Fate. Your soul force can grow no further for now."
                        : "Meditating at the 9th Fate" + mending).method_27692(class_124.field_1076), true);
                Cultivation.sync(player, true);
                return;
            }
            // An active tribulation is handled before readiness, so the pulse reports it and never
            // reaches begin.
            if (Tribulation.isActive(player)) {
                player.method_7353(class_2561.method_43470("The tribulation rages: survive the bolts!").method_27692(class_124.field_1064), true);
                return;
            }
            // Once ready, soul force stops accruing until the tribulation begins; if it is
            // blocked, the player is told the reason.
            if (Tribulation.isReady(player)) {
                String blocked = Tribulation.blocked(player);
                if (blocked == null) Tribulation.begin(player);
                else player.method_7353(class_2561.method_43470("Your soul force is full. " + blocked).method_27692(class_124.field_1065), true);
                return;
            }

            double gain = CultivationData.meditationRate(level);

            // Boosts from the surroundings, each listed in the status line.
            StringBuilder boosts = new StringBuilder();
            // Boosts add up rather than multiply: each multiplier gives its excess over 1. Night
            // 0.25 plus high peak 0.25 plus a x1.5 formation 0.5 makes bonus 1.0, which is x2.
            double bonus = 0.0;
            if (world.method_23886()) { bonus += 0.25; boosts.append(" · night"); }
            if (player.method_23318() > 100) { bonus += 0.25; boosts.append(" · high peak"); }
            bonus += GloryCity.meditationBonus(player, boosts) - 1.0;
            bonus += Formations.meditationBonus(player, boosts) - 1.0;
            bonus += Artifacts.meditationMultiplier(player, boosts) - 1.0;
            bonus += Pills.meditationMultiplier(player, boosts) - 1.0;
            bonus += AncientSites.meditationBonus(player, boosts) - 1.0;
            bonus += Sects.meditationBonus(player, boosts) - 1.0;
            bonus += SpiritRoot.gainMultiplier(player) - 1.0;
            // All boosts together stay between x0.25 and x4.
            double total = Math.max(0.25, Math.min(4.0, 1.0 + bonus));
            // For example, a bonus of 3.5 gives 4.5, clamped to 4 and noted. A bonus of -0.9 gives
            // 0.1, raised to 0.25 with no note.
            if (1.0 + bonus > 4.0) boosts.append(" · at the limit (x4)");
            gain *= total;
            // Only labels the root; its multiplier is already in bonus.
            if (SpiritRoot.tested(player) && SpiritRoot.gainMultiplier(player) != 1.0)
                boosts.append(" · ").append(SpiritRoot.GRADES[SpiritRoot.grade(player)]).append(" root");

            // Heavenly energy is thin inside the Draconic Ruins.
            if (DraconicRuins.inRuins(player)) {
                // Applied after the clamp, so the final rate can fall below x0.25.
                gain *= 0.5;
                boosts.append(" · thin heavenly energy");
            }

            // Spirit stones can raise the rate and add absorbed soul force.
            gain *= SpiritStones.meditationBonus(player, boosts);
            // Absorb gets the pulse count since warmup, e.g. stillTicks 100 gives (100 - 40) / 20
            // = 3. Because it comes after the stone multiplier, absorbed soul force is not
            // multiplied.
            gain += SpiritStones.absorb(
                    player, (state.stillTicks - WARMUP_TICKS) / 20, boosts);

            // Meditation also heals wounds.
            if (player.method_6032() < player.method_6063()) player.method_6025(1.0f);

            boosts.append(mending);
            Missions.onMeditate(player);

            // This gain may raise the level, so the level is read again afterwards.
            Cultivation.gain(player, gain, true);
            int newLevel = h.dg$getLevel();
            // Progress shown in novel numbers, not raw engine values.
            String progress = newLevel >= CultivationData.MAX_LEVEL
                    ? "peak reached"
                    : CultivationData.big(CultivationData.novel(h.dg$getProgress(), newLevel))
                    + " / " + CultivationData.big(CultivationData.novelCost(newLevel));
            // The gain is scaled at the level it was earned at, while progress uses the new level.
            player.method_7353(class_2561.method_43470("Meditating +"
                    + CultivationData.big(CultivationData.novel(gain, level)) + " soul force"
                    + boosts + "  (" + progress + ")").method_27692(class_124.field_1076), true);
        } else {
            // The end message and sync happen only if warmup had been reached.
            if (state.stillTicks >= WARMUP_TICKS) {
                player.method_7353(class_2561.method_43470("Meditation ended").method_27692(class_124.field_1080), true);
                Cultivation.sync(player, false);
            }
            state.stillTicks = 0;
        }
    }
}
