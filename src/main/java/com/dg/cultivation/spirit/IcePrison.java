package com.dg.cultivation.spirit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.jetbrains.annotations.Nullable;

/** Frost Leopard — Ice Prison: a target freezes fully inside a block of ice for a few seconds. */
public final class IcePrison {

    private IcePrison() {}

    /**
     * These tags are what the ENTITY_LOAD handler uses to find leftovers, so renaming one strands
     * entities that still carry the old name.
     */
    private static final String ICE_TAG = "dg_ice_prison"; // on the ice display entity
    private static final String SEALED_TAG = "dg_iced";    // on the encased mob
    private static final String AI_OFF_TAG = "dg_iced_ai_off"; // on an encased target whose AI the prison did not pause
    // trapped targets: entity uuid -> prison state
    private static final Map<UUID, Prison> PRISONS = new HashMap<>();
    // ticks before release when the ice starts cracking
    private static final int CRACK_TICKS = 30;

    /** Trapped state: who, where, when it ends, the ice display visual, and settle info. */
    private static final class Prison {
        final net.minecraft.class_1309 target;
        final net.minecraft.class_243 at;
        /**
         * Compared against the server tick counter; the tick loop ends the prison once now >=
         * ends.
         */
        final long ends;                       // server tick to thaw
        final net.minecraft.class_8113.class_8115 ice; // display entity (null if it couldn't be created)
        final boolean disabledAi;              // whether we paused the mob's AI (to undo on thaw)
        final float bonus;                     // shatter bonus damage
        /**
         * Only ever set to 0–3 by the tick loop; starts at 0.
         */
        int cracks;                            // current crack stage 0-3
        Prison(net.minecraft.class_1309 target, net.minecraft.class_243 at, long ends,
               net.minecraft.class_8113.class_8115 ice, boolean disabledAi, float bonus) {
            this.target = target; this.at = at; this.ends = ends; this.ice = ice;
            this.disabledAi = disabledAi; this.bonus = bonus;
        }
    }

    /**
     * Call once: each call registers another pair of handlers.
     */
    public static void init() {
        // Thaw prisons over time; until then hold each target in place by zeroing its velocity
        // and re-centering it every tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            long now = server.method_3780();
            java.util.Iterator<Prison> it = PRISONS.values().iterator();
            while (it.hasNext()) {
                Prison p = it.next();
                // Any of the three conditions ends the prison with shattered=false, so no bonus is
                // paid.
                if (!p.target.method_5805() || p.target.method_31481() || now >= p.ends) {
                    // Remove through the iterator before release; removing from PRISONS directly
                    // inside this loop would throw ConcurrentModificationException.
                    it.remove();
                    release(p, false);
                    continue;
                }
                p.target.method_18799(net.minecraft.class_243.field_1353); // zero velocity (incl. gravity/knockback)
                // Re-centering only past the 0.01 threshold leaves tiny drift alone instead of
                // moving the target every tick.
                if (p.target.method_5707(p.at) > 0.01) p.target.method_5859(p.at.field_1352, p.at.field_1351, p.at.field_1350);
                if (p.target instanceof net.minecraft.class_1308 m) m.method_5980(null); // drop its attack target
                // as time runs out, the ice cracks in stages
                long rem = p.ends - now;
                // With CRACK_TICKS=30: rem 21–30 gives stage 1, 11–20 gives 2, 1–10 gives 3
                // (rem=20: 3 - 60/31 = 2). Stage 0 holds while rem > 30.
                int cr = rem > CRACK_TICKS ? 0 : 3 - (int)(rem * 3 / (CRACK_TICKS + 1));
                if (cr != p.cracks) { p.cracks = cr; crack(p); }
            }
        });
        // Prison state is not saved: clean up leftovers when entities load back in.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Kill ice displays that no live prison owns.
            if (entity.method_5752().contains(ICE_TAG) && PRISONS.values().stream().noneMatch(p -> p.ice == entity)) {
                // PRISONS lives only in memory, so after a reload any tagged display is an orphan
                // unless a current prison holds it.
                entity.method_31472();
            }
            // A tagged entity without a live prison: remove the tags and give a mob its AI back,
            // unless the prison did not pause it.
            if (entity.method_5752().contains(SEALED_TAG) && !PRISONS.containsKey(entity.method_5667())) {
                entity.method_5738(SEALED_TAG);
                if (!entity.method_5738(AI_OFF_TAG) && entity instanceof net.minecraft.class_1308 m) m.method_5977(false);
            }
        });
    }

    /** Whether the entity is currently encased. */
    public static boolean sealed(net.minecraft.class_1297 e) { return PRISONS.containsKey(e.method_5667()); }

    /** Find the valid creature closest to the caster's crosshair within reach and encase it. Returns the
     *  prisoner, or null if nothing was caught. */
    @Nullable
    public static net.minecraft.class_1309 cast(net.minecraft.class_3222 player, int level, int tier, double chargeMul) {
        net.minecraft.class_3218 sw = player.method_51469();
        // Example: level 3, tier 2 gives 12 + 3 + 0.4 = 15.4 blocks.
        double reach = 12 + level + 0.2 * tier;
        net.minecraft.class_243 eye = player.method_33571();
        net.minecraft.class_243 look = player.method_5720();
        net.minecraft.class_1309 target = null;
        // A creature must beat this alignment to be picked; of those, the highest dot wins, not
        // the nearest.
        double bestDot = 0.97;
        for (net.minecraft.class_1309 e : sw.method_8390(net.minecraft.class_1309.class,
                player.method_5829().method_1014(reach), e ->
                e != player && e.method_5805() && !sealed(e) && !(e instanceof net.minecraft.class_1510)
                        && Spirits.frostTarget(player, e) && player.method_6057(e))) {
            net.minecraft.class_243 to = e.method_5829().method_1005().method_1020(eye);
            // The box query is a cube, so this trims its corners back to the reach radius.
            if (to.method_1033() > reach) continue;
            double dot = to.method_1029().method_1026(look);
            if (dot > bestDot) { bestDot = dot; target = e; }
        }
        if (target == null) return null;
        // Example: chargeMul 1.0, tier 2 gives 80 + 20 = 100 ticks; the cast truncates fractional
        // charge.
        int ticks = (int)(80 * chargeMul) + 10 * tier; // ~4s at full charge, plus 0.5s per tier
        // Example: level 3, tier 2 gives 12.8; the chat message rounds it to 13.
        float bonus = 6 + 2 * level + 0.4f * tier;
        seal(sw, target, ticks, bonus);
        return target;
    }

    /** Encases a target in ice for {@code ticks} game ticks; mighty creatures for half as long (at
     *  least 40). A hit from a living attacker shatters it for {@code bonus} extra damage. */
    public static void seal(net.minecraft.class_3218 sw, net.minecraft.class_1309 target, int ticks, float bonus) {
        // The 40-tick floor can lengthen short seals: 100 becomes 50, but 30 becomes 40.
        if (mighty(target)) ticks = Math.max(40, ticks / 2); // mighty shake it off faster
        Spirits.freeze(target, ticks, null); // full freeze
        boolean disabledAi = false;
        // AI that was already off is left alone and disabledAi stays false, so release won't
        // switch it on.
        if (target instanceof net.minecraft.class_1308 mob && !mob.method_5987()) {
            mob.method_5977(true); // pause its AI; undone on release
            disabledAi = true;
        }
        target.method_5780(SEALED_TAG);
        if (!disabledAi) target.method_5780(AI_OFF_TAG);
        // ice sized a little larger than the target's hitbox
        float w = target.method_17681() + 0.35f, h = target.method_17682() + 0.3f;
        net.minecraft.class_8113.class_8115 display = net.minecraft.class_1299.field_42460.method_5883(sw);
        if (display != null) {
            ((com.dg.cultivation.mixin.BlockDisplayInvoker) display).dg$setBlockState(net.minecraft.class_2246.field_10295.method_9564());
            // start small at the feet, then grow over 6 ticks
            ((com.dg.cultivation.mixin.DisplayEntityInvoker) display).dg$setTransformation(box(w * 0.2f, h * 0.15f, w * 0.2f));
            ((com.dg.cultivation.mixin.DisplayEntityInvoker) display).dg$setBrightness(new net.minecraft.class_8104(12, 15));
            // Sits the ice base slightly below the feet.
            display.method_5808(target.method_23317(), target.method_23318() - 0.02, target.method_23321(), 0f, 0f);
            display.method_5780(ICE_TAG);
            // The prison must be stored before spawning: ENTITY_LOAD kills any ICE_TAG display no
            // prison owns, which would include this one.
            PRISONS.put(target.method_5667(), new Prison(target, target.method_19538(),
                    (long) sw.method_8503().method_3780() + ticks, display, disabledAi, bonus));
            sw.method_8649(display);
            // Deferred so clients first receive the small spawn transform; growing in the same
            // tick would leave nothing to interpolate from.
            sw.method_8503().execute(() -> { // next tick: start the interpolation, then grow
                ((com.dg.cultivation.mixin.DisplayEntityInvoker) display).dg$setInterpolationDuration(6);
                ((com.dg.cultivation.mixin.DisplayEntityInvoker) display).dg$setStartInterpolation(0);
                ((com.dg.cultivation.mixin.DisplayEntityInvoker) display).dg$setTransformation(box(w, h, w));
            });
        }
        // prison state still tracked (bonus + auto-release) even if the display couldn't spawn
        PRISONS.putIfAbsent(target.method_5667(), new Prison(target, target.method_19538(),
                (long) sw.method_8503().method_3780() + ticks, null, disabledAi, bonus));
        sw.method_14199(net.minecraft.class_2398.field_28013, target.method_23317(), target.method_23323(0.5),
                target.method_23321(), 30, w * 0.4, h * 0.4, w * 0.4, 0.02);
        sw.method_8396(null, target.method_24515(), net.minecraft.class_3417.field_14843, net.minecraft.class_3419.field_15248, 1.2f, 0.6f);
        sw.method_8396(null, target.method_24515(), net.minecraft.class_3417.field_27851, net.minecraft.class_3419.field_15248, 1.2f, 0.8f);
    }

    private static void crack(Prison p) {
        // Stages only move up from 0, so this runs with 1–3; the min keeps the property value in
        // range.
        if (p.ice != null) ((com.dg.cultivation.mixin.BlockDisplayInvoker) p.ice)
                .dg$setBlockState(net.minecraft.class_2246.field_10110.method_9564()
                        .method_11657(net.minecraft.class_2741.field_12497, Math.min(3, p.cracks)));
        if (p.target.method_37908() instanceof net.minecraft.class_3218 sw) {
            net.minecraft.class_1309 t = p.target;
            // Particle count grows with the stage: 12 at stage 1, 24 at stage 3.
            sw.method_14199(new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, net.minecraft.class_2246.field_10295.method_9564()),
                    t.method_23317(), t.method_23323(0.6), t.method_23321(), 6 + 6 * p.cracks,
                    t.method_17681() * 0.5, t.method_17682() * 0.4, t.method_17681() * 0.5, 0.05);
            sw.method_8396(null, t.method_24515(), net.minecraft.class_3417.field_14583,
                    net.minecraft.class_3419.field_15248, 0.8f + 0.2f * p.cracks, 0.6f + 0.15f * p.cracks);
        }
    }

    /** Wither, warden, elder guardian, or anything with at least 100 max health. */
    static boolean mighty(net.minecraft.class_1309 e) {
        return e instanceof net.minecraft.class_1528 || e instanceof net.minecraft.class_7260
                || e instanceof net.minecraft.class_1550 || e.method_6063() >= 100f;
    }

    /**
     * Centered on x/z with the base at y=0: w=1 spans -0.5 to 0.5 around the entity.
     */
    private static net.minecraft.class_4590 box(float w, float h, float d) {
        return new net.minecraft.class_4590(new org.joml.Vector3f(-w / 2, 0, -d / 2),
                new org.joml.Quaternionf(), new org.joml.Vector3f(w, h, d), new org.joml.Quaternionf());
    }

    /** Damage hook: a hit from a living attacker breaks the prison and deals the bonus shatter damage. */
    public static float modifyDamage(net.minecraft.class_1309 target, net.minecraft.class_1282 source, float amount) {
        // Only hits whose attacker is a living entity shatter the ice; other damage leaves the
        // prison intact.
        if (!(source.method_5529() instanceof net.minecraft.class_1309)) return amount;
        // Removed before release so the tick loop can't release the same prison again.
        Prison p = PRISONS.remove(target.method_5667());
        if (p == null) return amount;
        release(p, true);
        if (source.method_5529() instanceof net.minecraft.class_1657 pl)
            pl.method_7353(net.minecraft.class_2561.method_43470("The ice shatters! +" + Math.round(p.bonus) + " damage")
                    .method_27694(s -> s.method_36139(SpiritType.FROST_LEOPARD.color).method_10982(true)), true);
        // The bonus is added flat on top of the hit's own damage.
        return amount + p.bonus;
    }

    /** End a prison: remove the ice, free the target and undo the freeze. */
    private static void release(Prison p, boolean shattered) {
        net.minecraft.class_1309 t = p.target;
        // ice is null when the display could not be created.
        if (p.ice != null) p.ice.method_31472();
        t.method_5738(SEALED_TAG);
        t.method_5738(AI_OFF_TAG);
        // Only restore AI this prison turned off.
        if (p.disabledAi && t instanceof net.minecraft.class_1308 mob) mob.method_5977(false);
        // clear the freeze's status effects and frozen ticks
        t.method_6016(net.minecraft.class_1294.field_5913);
        t.method_6016(net.minecraft.class_1294.field_5909);
        t.method_32317(0);
        // No burst or sound when the target is already dead.
        if (t.method_37908() instanceof net.minecraft.class_3218 sw && t.method_5805()) {
            sw.method_14199(new net.minecraft.class_2388(net.minecraft.class_2398.field_11217, net.minecraft.class_2246.field_10295.method_9564()),
                    t.method_23317(), t.method_23323(0.5), t.method_23321(),
                    shattered ? 80 : 30, t.method_17681() * 0.5, t.method_17682() * 0.4, t.method_17681() * 0.5, 0.15);
            sw.method_8396(null, t.method_24515(), shattered ? net.minecraft.class_3417.field_15081 : net.minecraft.class_3417.field_27848,
                    net.minecraft.class_3419.field_15248, 1.3f, shattered ? 0.7f : 1.2f);
        }
    }
}
