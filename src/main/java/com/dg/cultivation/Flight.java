package com.dg.cultivation;

import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1656;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Controlled flight at Gold Rank and above.
 *
 * <p>Limited flight drains a charge while airborne and refills it on the
 * ground; Legend Rank flies without limit. Flight outside Survival/Adventure
 * is left untouched.
 */
public final class Flight {

    private Flight() {}

    private static final float DEFAULT_FLY_SPEED = 0.05f;
    private static final float LEGEND_FLY_SPEED = 0.08f;

    public static int maxTicks(class_3222 player) {
        CultivationHolder h = (CultivationHolder) player;
        int seconds = CultivationData.flightSeconds(h.dg$getLevel());
        // 0 and the -1 sentinel pass through unscaled, so multipliers never turn -1 into another
        // value.
        if (seconds <= 0) return seconds; // no flight, or unlimited
        // Twenty ticks per second: Gold's 10 seconds is 200 ticks, and 300 under a x1.5 artifact
        // multiplier.
        int ticks = seconds * 20;
        // Artifacts stretch the reserve.
        ticks = (int) (ticks * Artifacts.flightMultiplier(player));
        // A Sky Wraith spirit stretches it further.
        if (h.dg$getSpirits().contains(SpiritType.SKY_WRAITH))
            ticks = (int) (ticks * Spirits.wraithFlight(player));
        return ticks;
    }

    /** Charge remaining, in ticks. */
    public static int ticksLeft(class_3222 player) {
        State s = STATES.get(player.method_5667());
        return s == null ? 0 : s.ticksLeft;
    }

    /** Drop the cached charge of a player. */
    public static void forget(class_3222 player) {
        STATES.remove(player.method_5667());
    }

    private static final class State {
        int ticksLeft;
        int lastSynced = -1;
    }

    /**
     * Entries live until forget() or the game-mode check below removes them.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    // --- per-tick engine ------------------------------------------------------

    static void tick(class_3222 player) {
        class_1656 abilities = player.method_31549();
        State state = STATES.get(player.method_5667());

        // Creative flight has infinite charge and must never consume soul force.
        if (!player.field_13974.method_14257().method_8388()) {
            // Dropping the state means the charge starts full again on return to
            // Survival/Adventure.
            STATES.remove(player.method_5667());
            return;
        }

        int max = maxTicks(player);

        // State exists only if flight was granted before, so abilities are revoked once, on the
        // tick the rank drops below Gold.
        if (max == 0) {
            // No flight at this rank.
            if (state != null) {
                STATES.remove(player.method_5667());
                abilities.field_7479 = false;
                abilities.field_7478 = false;
                abilities.method_7248(DEFAULT_FLY_SPEED);
                player.method_7355();
            }
            return;
        }

        if (state == null) {
            state = new State();
            // Unlimited flight (-1) starts at 0 charge rather than a negative value; limited
            // flight starts full.
            state.ticksLeft = Math.max(max, 0);
            STATES.put(player.method_5667(), state);
        }

        boolean changed = false;

        // Faster flight at Legend Rank.
        float speed = (max == CultivationData.UNLIMITED_FLIGHT) ? LEGEND_FLY_SPEED : DEFAULT_FLY_SPEED;
        if (abilities.method_7252() != speed) {
            abilities.method_7248(speed);
            changed = true;
        }

        if (max == CultivationData.UNLIMITED_FLIGHT) {
            // Legend Rank: unlimited flight.
            state.ticksLeft = 0;
            if (!abilities.field_7478) { abilities.field_7478 = true; changed = true; }
        } else {
            if (abilities.field_7479) {
                // Limited flight drains only while actually airborne.
                state.ticksLeft--;
                if (player.field_6012 % 4 == 0)
                    player.method_51469().method_14199(class_2398.field_11207,
                            player.method_23317(), player.method_23318() - 0.1, player.method_23321(),
                            1, 0.2, 0.0, 0.2, 0.01);
                if (state.ticksLeft <= 0) {
                    state.ticksLeft = 0;
                    // Forced landing once the charge runs out.
                    abilities.field_7479 = false;
                    abilities.field_7478 = false;
                    changed = true;
                    player.method_6092(new class_1293(
                            class_1294.field_5906, 80, 0, false, false, true));
                    player.method_7353(class_2561.method_43470("Your soul force can no longer hold you aloft.")
                            .method_27692(class_124.field_1080), true);
                }
            } else {
                // Two ticks of charge return per tick on the ground.
                if (player.method_24828() && state.ticksLeft < max)
                    state.ticksLeft = Math.min(max, state.ticksLeft + 2);
                // Take-off needs at least a fifth of the charge.
                boolean ready = state.ticksLeft >= max / 5;
                // Integer fifth: with max 200 take-off needs 40 ticks, which refilling at 2 per
                // tick restores from empty in 20 ticks.
                if (abilities.field_7478 != ready) {
                    abilities.field_7478 = ready;
                    changed = true;
                }
            }
        }

        // Keep the charge within the current maximum.
        if (state.ticksLeft > max && max > 0) state.ticksLeft = max;

        if (changed) player.method_7355();

        // Sync throttled to every 5 ticks, plus the empty and full moments.
        if (max > 0 && state.ticksLeft != state.lastSynced
                && (player.field_6012 % 5 == 0 || state.ticksLeft == 0 || state.ticksLeft == max)) {
            // Remembered so an unchanged charge is not resent on the next eligible tick.
            state.lastSynced = state.ticksLeft;
            Cultivation.sync(player, false);
        }
    }
}
