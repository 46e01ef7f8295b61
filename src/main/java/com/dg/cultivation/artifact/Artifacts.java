/*
 * Implements every artifact effect as a check made when it is needed. `active` requires both the
 * rank and an equipped trinket, so unequipping or being under-ranked simply stops the bonus.
 * `init` registers two server hooks: a death-cancelling Phoenix Feather and a Starseer Mask glow
 * that is refreshed every second. The remaining static methods return multipliers or bonuses that
 * other systems apply at their own hook points. Drop and reward helpers roll artifacts from fixed
 * pools.
 */
package com.dg.cultivation.artifact;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.entity.BeastStars;
import com.dg.cultivation.entity.DarkCultivatorEntity;
import com.dg.cultivation.entity.DemonBeast;
import com.dg.cultivation.registry.ModItems;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Artifact effects: each worn artifact's functional
 * effect is a live check at its hook point, and Phoenix Feather is proc'd from
 * {@code ALLOW_DEATH} — there are no permanent stat changes to undo when unequipped.
 */
public final class Artifacts {
    /**
     * 20 ticks times 600 equals 12000 ticks.
     */
    private static final int PHOENIX_COOLDOWN = 20 * 600; // cheats death once per 10 minutes

    private Artifacts() {
    }

    /** Worn AND rank-qualified — a higher artifact waits in storage until you reach it. */
    public static boolean active(class_1657 player, ArtifactKind kind) {
        // The cheap rank check runs first. If the player has no Trinkets component, the lookup's
        // empty result counts as not equipped.
        if (CultivationData.rank(((CultivationHolder) player).dg$getLevel()) < kind.requiredRank) {
            return false;
        }
        class_1792 item = ModItems.artifact(kind);
        return TrinketsApi.getTrinketComponent(player).map(c -> c.isEquipped(item)).orElse(false);
    }

    public static void init() {
        // Phoenix Feather: cancels a death once per cooldown and rises in flame.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) {
                return true;
            }
            if (!active(player, ArtifactKind.PHOENIX_FEATHER)) {
                return true;
            }
            class_1792 feather = ModItems.artifact(ArtifactKind.PHOENIX_FEATHER);
            // While the item cooldown is running the death is allowed. The cooldown is started
            // before the rescue, so it cannot trigger twice within one window.
            if (player.method_7357().method_7904(feather)) {
                return true; // feather spent — death proceeds as normal
            }
            player.method_7357().method_7906(feather, PHOENIX_COOLDOWN);
            // The player returns at half of maximum health and gets two 200-tick effects.
            player.method_6033(player.method_6063() / 2f);
            player.method_5646();
            player.method_6092(new class_1293(class_1294.field_5918, 200, 0));
            player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
            class_3218 world = player.method_51469();
            // Every `class_1569` entity within 5 blocks of the player's box takes 8 damage and
            // burns for 6 seconds.
            for (class_1309 nearby : world.method_8390(class_1309.class, player.method_5829().method_1014(5.0),
                    e -> e instanceof class_1569)) {
                nearby.method_5643(world.method_48963().method_48813(), 8f);
                nearby.method_5639(6);
            }
            world.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    120, 1.5, 1.0, 1.5, 0.15);
            world.method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1, player.method_23321(),
                    40, 0.6, 1.0, 0.6, 0.3);
            world.method_8396(null, player.method_24515(), class_3417.field_14931, class_3419.field_15248,
                    1.0f, 1.2f);
            player.method_7353(class_2561.method_43470("The Phoenix Feather burns, and you rise from the ashes!")
                    .method_27695(class_124.field_1065, class_124.field_1067), false);
            return false; // cancel this death
        });

        // Starseer Mask: starred beasts and guild cultivators nearby are outlined
        // with glowing.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Checked every 20 server ticks. The 40-tick glow outlasts that interval, so it stays
            // continuous while a target is in range and fades within two seconds after.
            if (server.method_3780() % 20 != 0) {
                return;
            }
            for (class_3222 watcher : server.method_3760().method_14571()) {
                if (!active(watcher, ArtifactKind.STARSEER_MASK)) {
                    continue;
                }
                for (class_1309 seen : watcher.method_51469().method_8390(class_1309.class,
                        watcher.method_5829().method_1014(48.0),
                        e -> BeastStars.stars(e) > 0 || e instanceof DarkCultivatorEntity)) {
                    seen.method_6092(new class_1293(class_1294.field_5912, 40, 0, false, false));
                }
            }
        });
    }

    public static float modifyDamage(class_1309 target, class_1282 source, float amount) {
        class_1657 attacker = source.method_5529() instanceof class_1657 p ? p : null;
        // Returns the amount unchanged unless a player caused the hit and the target world's
        // `field_9236` flag is clear.
        if (attacker == null || target.method_37908().field_9236) {
            return amount;
        }
        // The two bonuses multiply: a target that is both kinds takes 1.25 × 1.4 = 1.75 times.
        if (target instanceof DemonBeast && active(attacker, ArtifactKind.DEMON_FANG_NECKLACE)) {
            amount *= 1.25f;
        }
        if (target instanceof DarkCultivatorEntity && active(attacker, ArtifactKind.DARK_GUILD_TOKEN)) {
            amount *= 1.4f;
        }
        return amount;
    }

    public static double meditationMultiplier(class_1657 player, StringBuilder notes) {
        if (active(player, ArtifactKind.SOUL_JADE_PENDANT)) {
            notes.append(" · jade pendant");
            return 1.25;
        }
        return 1.0;
    }

    public static double captureBonus(class_1657 player) {
        return active(player, ArtifactKind.DEMON_FANG_NECKLACE) ? 0.15 : 0.0;
    }

    public static double cooldownMultiplier(class_1657 player) {
        // Both rings stack multiplicatively: 0.85 × 0.75 = 0.6375.
        double m = 1.0;
        if (active(player, ArtifactKind.SPIRIT_BINDING_RING)) {
            m *= 0.85;
        }
        if (active(player, ArtifactKind.SAGE_EMPEROR_RING)) {
            m *= 0.75;
        }
        return m;
    }

    public static int extraSpiritPower(class_1657 player) {
        return active(player, ArtifactKind.SAGE_EMPEROR_RING) ? 2 : 0;
    }

    public static float tribulationMultiplier(class_1657 player) {
        return active(player, ArtifactKind.THUNDER_SEAL_RING) ? 0.6f : 1.0f;
    }

    public static double flightMultiplier(class_1657 player) {
        return active(player, ArtifactKind.WINDWALKER_SASH) ? 1.4 : 1.0;
    }

    /** True when a player with an active Starseer Mask is within 64 blocks of the entity. */
    public static boolean starLuckNear(class_3218 world, class_1297 entity) {
        for (class_3222 watcher : world.method_18456()) {
            // Compares squared distance with 64² = 4096, avoiding a square root. The loop returns
            // on the first qualifying watcher.
            if (watcher.method_5858(entity) < 64 * 64 && active(watcher, ArtifactKind.STARSEER_MASK)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starred beasts may drop an artifact (10% per star); three or more stars add
     * the Phoenix Feather to the pool, and five stars may yield the Sage Emperor Ring.
     */
    public static void starredBeastDrop(class_5819 random, class_1309 beast, int stars) {
        // The drop chance is 10% per star, e.g. 30% at three stars, and it is certain from ten
        // stars up.
        if (stars <= 0 || random.method_43057() >= 0.1f * stars) {
            return;
        }
        List<ArtifactKind> pool = new ArrayList<>(List.of(
                ArtifactKind.DEMON_FANG_NECKLACE, ArtifactKind.THUNDER_SEAL_RING, ArtifactKind.STARSEER_MASK));
        if (stars >= 3) {
            pool.add(ArtifactKind.PHOENIX_FEATHER);
        }
        // Rarer: at 5★ a starred beast can drop the Sage Emperor Ring.
        if (stars >= 5 && random.method_43057() < 0.25f) {
            pool = List.of(ArtifactKind.SAGE_EMPEROR_RING);
        }
        beast.method_5775(new class_1799(ModItems.artifact(pool.get(random.method_43048(pool.size())))));
    }

    /** Random artifact prize for a mission. */
    public static class_1799 missionReward(class_5819 random) {
        // Each of these six kinds is equally likely; the remaining four kinds are never given as
        // mission rewards.
        ArtifactKind[] pool = {ArtifactKind.SOUL_JADE_PENDANT, ArtifactKind.SPIRIT_BINDING_RING,
                ArtifactKind.DEMON_FANG_NECKLACE, ArtifactKind.THUNDER_SEAL_RING, ArtifactKind.STARSEER_MASK,
                ArtifactKind.PHOENIX_FEATHER};
        return new class_1799(ModItems.artifact(pool[random.method_43048(pool.length)]));
    }
}
