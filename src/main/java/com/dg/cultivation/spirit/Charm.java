package com.dg.cultivation.spirit;

import com.dg.cultivation.entity.DarkCultivatorEntity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4095;
import net.minecraft.class_4140;
import net.minecraft.class_5354;
import net.minecraft.class_7260;

/**
 * Charm: hostile mobs around the caster stop going after players and turn on
 * other nearby monsters until the charm runs out.
 *
 * <p>Bosses, the warden and elder dark cultivators resist it.
 */
public final class Charm {
    /** mob → server tick at which the charm breaks. */
    private static final Map<class_1308, Long> CHARMED = new HashMap<>();

    private Charm() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            long now = server.method_3780();
            Iterator<Map.Entry<class_1308, Long>> it = CHARMED.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<class_1308, Long> e = it.next();
                class_1308 mob = e.getKey();
                // Drops dead, removed and expired mobs. Expiry counts once the current tick
                // reaches the stored tick.
                if (!mob.method_5805() || mob.method_31481() || e.getValue() <= now) {
                    it.remove();
                    // A live mob still locked on a monster is released so the fight ends with the
                    // charm.
                    if (mob.method_5805() && mob.method_5968() instanceof class_1569) {
                        mob.method_5980(null);
                    }
                    continue;
                }
                // Keep correcting: brains re-aim at the player, so steer every half second.
                if ((now + mob.method_5628()) % 10 == 0) {
                    steer(mob);
                }
            }
        });
    }

    public static boolean isCharmed(class_1308 mob) {
        // Can stay true for up to one tick after expiry, until the handler prunes the entry.
        return CHARMED.containsKey(mob);
    }

    /** Mobs too strong for the charm: bosses, the warden and elder dark cultivators. */
    private static boolean resists(class_1308 mob) {
        return mob instanceof class_7260
                || mob instanceof class_1528
                || mob instanceof class_1510
                || (mob instanceof DarkCultivatorEntity d && d.isElder());
    }

    /**
     * Charms every hostile mob within {@code radius} of {@code caster} for
     * {@code durationTicks}.
     *
     * @return how many beasts answered.
     */
    public static int cast(class_3222 caster, double radius, int durationTicks) {
        class_3218 world = caster.method_51469();
        // The expiry is an absolute server tick. Casting again replaces it, even when the old
        // expiry was later.
        long until = world.method_8503().method_3780() + durationTicks;
        int count = 0;
        // The search area is a box, so its corners reach past the ring drawn below.
        for (class_1308 mob : world.method_8390(
                class_1308.class,
                caster.method_5829().method_1014(radius),
                m -> m instanceof class_1569 && m.method_5805() && !resists(m))) {
            CHARMED.put(mob, until);
            forgetPlayers(mob);
            steer(mob);
            world.method_14199(class_2398.field_11201, mob.method_23317(), mob.method_23323(1.0) + 0.3,
                    mob.method_23321(), 4, 0.3, 0.2, 0.3, 0.02);
            count++;
        }
        // Ring of particles marking the charm's radius.
        for (int i = 0; i < 48; i++) {
            // 48 points, spaced 7.5 degrees apart.
            double a = i * Math.PI * 2 / 48;
            world.method_14199(class_2398.field_43379,
                    caster.method_23317() + Math.cos(a) * radius,
                    caster.method_23318() + 0.5,
                    caster.method_23321() + Math.sin(a) * radius,
                    1, 0.0, 0.2, 0.0, 0.0);
        }
        world.method_8396(null, caster.method_24515(), class_3417.field_18056,
                class_3419.field_15248, 1.2f, 1.6f);
        world.method_8396(null, caster.method_24515(), class_3417.field_43154,
                class_3419.field_15248, 1.0f, 1.4f);
        return count;
    }

    /**
     * Clears any player the mob is after from its target field, its brain's
     * attack-target memory and its anger.
     */
    private static void forgetPlayers(class_1308 mob) {
        if (mob.method_5968() instanceof class_1657) {
            mob.method_5980(null);
        }
        class_4095<?> brain = mob.method_18868();
        // Checks that the brain has the memory slot before reading or erasing it.
        if (brain.method_18896(class_4140.field_22355)
                && brain.method_18904(class_4140.field_22355)
                        .map(t -> t instanceof class_1657).orElse(false)) {
            brain.method_18875(class_4140.field_22355);
        }
        if (mob instanceof class_5354 angry) {
            // Holds an anger timer toward the player directly, separately from goal targeting.
            angry.method_29922();
        }
    }

    private static void steer(class_1308 mob) {
        forgetPlayers(mob);

        class_3218 world = (class_3218) mob.method_37908();
        class_1309 current = mob.method_5968();
        // Already tearing into another monster nearby: let it.
        if (current instanceof class_1569 && current.method_5805() && current.method_5858(mob) < 24 * 24) {
            return;
        }
        // Picks the nearest other monster within 16 blocks, which may itself be charmed or
        // resistant.
        class_1309 prey = world.method_8390(
                class_1308.class,
                mob.method_5829().method_1014(16.0),
                m -> m != mob && m instanceof class_1569 && m.method_5805()).stream()
                .min(Comparator.comparingDouble(m -> m.method_5858(mob)))
                .orElse(null);
        if (prey == null) {
            return; // nothing left to maul — it goes about its business
        }
        mob.method_5980(prey);
        // Some mobs path off the memory, not the target field.
        if (mob.method_18868().method_18896(class_4140.field_22355)) {
            mob.method_18868().method_18878(class_4140.field_22355, prey);
        }
        world.method_14199(class_2398.field_11201, mob.method_23317(), mob.method_23323(1.0) + 0.3, mob.method_23321(), 1, 0.2, 0.1, 0.2, 0.0);
    }

}
