package com.dg.cultivation.npc;

import com.dg.cultivation.CultivationData;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

/** Flight for NPCs that chase airborne players. */
public final class NpcFlight {

    /** Per-NPC flight state (flight meter, grounded-target counter, strike cooldown). */
    public static final class State {
        int meter = -1;
        boolean flying;
        int targetGrounded;
        int strikeCooldown;

        public boolean flying() {
            return flying;
        }
    }

    private NpcFlight() {
    }

    /** Drives take-off, pursuit, strikes and landing of a flying NPC. */
    public static void tick(class_1308 npc, State state, int level, boolean announced) {
        // Flight runs only in a server world; anywhere else nothing changes.
        if (!(npc.method_37908() instanceof class_3218 world)) {
            return;
        }
        // Flight time comes from the level times five. Levels 0 and 1 never fly. Otherwise a realm
        // of 0 means no flight, -1 means unlimited, and any other value is seconds.
        int realm = level < 2 ? 0 : CultivationData.flightSeconds(level * 5);
        // Clear a no-gravity flag left over while not flying.
        if (!state.flying && npc.method_5740()) {
            npc.method_5875(false);
        }
        if (realm == 0) { // no flight at this rank: land if still flying
            if (state.flying) {
                land(npc, state);
            }
            return;
        }
        boolean boundless = realm == -1; // unlimited flight time
        // For example, a 10-second realm gives 200 ticks when announced, or 100 otherwise. When
        // boundless the meter is never read.
        int maxTicks = boundless ? 0
                : (int) (realm * 20 * (announced ? 1.0 : 0.5)); // half meter otherwise

        // A meter of -1 marks a state that has not been seeded yet.
        if (state.meter < 0) {
            state.meter = maxTicks; // lazily seeded at full
        }

        class_1309 target = npc.method_5968();
        if (!state.flying) {
            if (!boundless && npc.method_24828() && state.meter < maxTicks) {
                // The meter refills 2 per tick, so a 100-tick meter refills from empty in 50
                // ticks.
                state.meter = Math.min(maxTicks, state.meter + 2); // recharges on the ground
            }
            boolean targetAirborne = target instanceof class_1657 playerTarget
                    && playerTarget.method_5805() && airborne(playerTarget);
            if (targetAirborne && npc.method_5858(target) < 1600.0
                    && (boundless || state.meter >= maxTicks / 3) // needs a third of the meter to take off
                    && !npc.method_5799() && !npc.method_5771()) {
                takeOff(npc, state, world);
            }
            return;
        }

        // The meter drains one per flying tick, before anything else, so a meter of 1 lands on
        // this tick.
        if (!boundless && --state.meter <= 0) {
            land(npc, state); // out of meter
            return;
        }
        if (target instanceof class_1657 && target.method_5805()
                && !npc.method_5799() && !npc.method_5771()) { // no water / lava fights
            if (airborne(target)) {
                state.targetGrounded = 0;
            } else if (++state.targetGrounded > 30) {
                land(npc, state); // the target stayed on the ground too long
                return;
            }
            npc.method_5942().method_6340(); // the flight code provides all movement
            npc.field_6017 = 0.0f;
            // Head for the target's torso, easing off as the gap closes and
            // stopping within 1.8 blocks.
            class_243 torso = target.method_19538().method_1031(0, target.method_17682() * 0.4, 0);
            class_243 to = torso.method_1020(npc.method_19538());
            double dist = to.method_1033();
            // Since flight needs level 2 or more, the speed ranges from 0.40 up to 0.52 at level 5
            // and above.
            double speed = 0.32 + 0.04 * Math.min(level, 5);
            class_243 approach = dist > 1.8 ? to.method_1029()
                    .method_1021(Math.min(speed, dist * 0.25)) : class_243.field_1353;
            // This probes 8 steps ahead; a step of 0.4 checks 3.2 blocks out. Within 1.8 blocks it
            // probes the NPC's own position.
            if (!world.method_22340(class_2338.method_49638(
                    npc.method_19538().method_1019(approach.method_1021(8.0))))) {
                land(npc, state); // the way ahead is not loaded
                return;
            }
            // Keeping 60% of the old velocity and adding 40% of the step settles on exactly the
            // step, since v = 0.6v + 0.4a gives v = a.
            npc.method_18799(npc.method_18798().method_1021(0.6).method_1019(approach.method_1021(0.4)));
            npc.field_6037 = true;
            // atan2(dz, dx) is converted to degrees and shifted by 90 to match the entity's yaw.
            float yaw = (float) (class_3532.method_15349(to.field_1350, to.field_1352) * 57.2958)
                    - 90.0f;
            npc.method_36456(yaw);
            npc.method_5636(yaw);
            npc.method_5847(yaw);
            npc.method_5988().method_6226(target, 30.0f, 30.0f); // and the gaze
            // The cooldown only counts down while pursuing.
            if (state.strikeCooldown > 0) {
                state.strikeCooldown--;
            }
            // The strike range of 2.6 is beyond the 1.8 stop distance, so a hovering NPC can still
            // hit.
            if (dist < 2.6 && state.strikeCooldown <= 0) {
                npc.method_6104(class_1268.field_5808); // mainhand
                npc.method_6121(target);
                state.strikeCooldown = 20;
            }
            if (npc.field_6012 % 3 == 0) {
                world.method_14199(class_2398.field_11207, npc.method_23317(),
                        npc.method_23318() - 0.1, npc.method_23321(), 1, 0.2, 0.0, 0.2, 0.01);
            }
        } else {
            // A lost, dead or non-player target, or water or lava, ends the flight.
            land(npc, state);
        }
    }

    /** Whether an entity is in the air: a flying player, or nothing solid
     *  in the three blocks under its feet. Entities on the ground, in
     *  water, climbing or riding do not count. */
    public static boolean airborne(class_1309 entity) {
        if (entity instanceof class_1657 player && player.method_31549().field_7479) {
            return true;
        }
        if (entity.method_24828() || entity.method_5799() || entity.method_6101()
                || entity.method_5765()) {
            return false;
        }
        class_2338 feet = entity.method_24515();
        // Checks the 1 to 3 blocks below the feet; any non-empty collision shape counts as solid.
        for (int i = 1; i <= 3; i++) {
            if (!entity.method_37908().method_8320(feet.method_10087(i))
                    .method_26220(entity.method_37908(), feet.method_10087(i)).method_1110()) {
                return false; // something solid within probing distance
            }
        }
        return true;
    }

    private static void takeOff(class_1308 npc, State state, class_3218 world) {
        // flying is set before gravity is turned off, so the next tick does not clear the flag
        // again.
        state.flying = true;
        state.targetGrounded = 0;
        npc.method_5875(true);
        npc.method_5942().method_6340(); // free the ground navigation before piloting
        npc.method_18799(npc.method_18798().method_1031(0, 0.6, 0)); // upward kick
        npc.field_6037 = true;
        world.method_14199(class_2398.field_11204, npc.method_23317(), npc.method_23318(),
                npc.method_23321(), 12, 0.4, 0.1, 0.4, 0.05);
        world.method_8396(null, npc.method_24515(), class_3417.field_14869,
                class_3419.field_15251, 0.8f, 1.3f);
    }

    private static void land(class_1308 npc, State state) {
        state.flying = false;
        state.targetGrounded = 0;
        npc.method_5875(false);
        if (!npc.method_24828()) { // still in the air: fall slowly
            // 100 ticks, which is 5 seconds.
            npc.method_6092(new class_1293(class_1294.field_5906, 100, 0, true, false));
        }
    }
}
