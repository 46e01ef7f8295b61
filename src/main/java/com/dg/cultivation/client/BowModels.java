/*
 * Registers client-only model predicates so bow and crossbow models can switch with their use
 * state. Bows in Archery.BOWS get "pull" and "pulling"; crossbows in Archery.CROSSBOWS also get
 * "charged" and "firework". register must run during client setup, before these items are
 * rendered.
 */
package com.dg.cultivation.client;

import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.archery.SpiritBows;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5272;

/** The model predicates of the bows and crossbows. */
@Environment(EnvType.CLIENT)
final class BowModels {
    private BowModels() {
    }

    static void register() {
        // A bow's pull depends on the holder's cultivation level.
        for (class_1792 bow : Archery.BOWS) {
            class_5272.method_27879(bow, new class_2960("pull"),
                    (stack, world, entity, seed) -> {
                        // Shows no pull unless the entity is using this very stack.
                        if (entity == null || entity.method_6030() != stack) return 0f;
                        int spiritLevel = entity instanceof CultivationHolder h ? h.dg$getLevel() : 0;
                        // Elapsed use ticks are the maximum use time minus the ticks remaining.
                        // For example, 72000 minus 71990 gives 10. Entities without cultivation
                        // count as level 0.
                        return SpiritBows.pull(stack.method_7935() - entity.method_6014(), spiritLevel);
                    });
            class_5272.method_27879(bow, new class_2960("pulling"),
                    (stack, world, entity, seed) -> entity != null && entity.method_6115()
                            && entity.method_6030() == stack ? 1f : 0f);
        }

        for (class_1792 crossbow : Archery.CROSSBOWS) {
            registerCrossbow(crossbow);
        }
    }

    private static void registerCrossbow(class_1792 crossbow) {
        class_5272.method_27879(crossbow, new class_2960("pull"),
                (stack, world, entity, seed) -> {
                    // A charged crossbow shows no pull.
                    if (entity == null || class_1764.method_7781(stack)) return 0f;
                    // The fraction of the stack's pull time already spent, rising from 0 toward 1
                    // while drawing.
                    return (float) (stack.method_7935() - entity.method_6014())
                            / class_1764.method_7775(stack);
                });
        class_5272.method_27879(crossbow, new class_2960("pulling"),
                (stack, world, entity, seed) -> entity != null && entity.method_6115()
                        && entity.method_6030() == stack
                        && !class_1764.method_7781(stack) ? 1f : 0f);
        // 1 while the crossbow holds a charged projectile.
        class_5272.method_27879(crossbow, new class_2960("charged"),
                (stack, world, entity, seed) -> class_1764.method_7781(stack) ? 1f : 0f);
        // 1 only when the charged projectile is a firework rocket.
        class_5272.method_27879(crossbow, new class_2960("firework"),
                (stack, world, entity, seed) -> class_1764.method_7781(stack)
                        && class_1764.method_7772(stack, class_1802.field_8639) ? 1f : 0f);
    }
}
