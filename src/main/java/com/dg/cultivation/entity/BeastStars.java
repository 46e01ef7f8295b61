/*
 * Gives each demon beast one random star rank the first time it loads: the listener registered by
 * init tags the mob as rolled, rolls a count and passes any nonzero count to apply. apply stores
 * the count in a tag that stars reads back, and raises attributes through modifiers under fixed
 * UUIDs, which modify removes before re-adding so bonuses never stack.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.artifact.Artifacts;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2561;
import net.minecraft.class_5134;
import net.minecraft.class_5819;

/**
 * Demon Beast Stars: every demon beast rolls 0–5 stars when it first loads in the
 * world (with star luck nearby it rolls twice and keeps the better result). Stars
 * raise the beast's health and damage and add ★ to its name.
 */
public final class BeastStars {
    private static final String ROLLED_TAG = "dg_star_rolled";
    private static final String STARS_PREFIX = "dg_stars_";
    private static final UUID HEALTH_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f10");
    private static final UUID DAMAGE_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f11");

    /** at-least probabilities for 1..5 stars */
    private static final double[] AT_LEAST = {0.0287, 0.0087, 0.0027, 0.0007, 0.0001};

    private BeastStars() {
    }

    public static void init() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Skips non-beasts, beasts that are not class_1308, and any already tagged, so
            // reloading a beast keeps its first result.
            if (!(entity instanceof DemonBeast) || !(entity instanceof class_1308 mob)
                    || entity.method_5752().contains(ROLLED_TAG)) {
                return;
            }
            // Tagged before rolling, so a zero-star result is also final.
            entity.method_5780(ROLLED_TAG);
            int stars = roll(world.method_8409());
            if (Artifacts.starLuckNear(world, entity)) {
                stars = Math.max(stars, roll(world.method_8409()));
            }
            if (stars > 0) {
                apply(mob, stars);
            }
        });
    }

    /**
     * Checks from five stars down and returns the highest n whose at-least chance is above the
     * draw r. r = 0.005 fails 0.0001, 0.0007 and 0.0027 but is below 0.0087, so it gives 2; r =
     * 0.03 gives 0. Exactly n stars therefore has chance AT_LEAST[n-1] minus AT_LEAST[n], e.g.
     * 0.0287 - 0.0087 = 0.02 for one star.
     */
    public static int roll(class_5819 random) {
        double r = random.method_43058();
        for (int n = AT_LEAST.length; n >= 1; n--) {
            if (r < AT_LEAST[n - 1]) {
                return n;
            }
        }
        return 0;
    }

    /**
     * Reads the number after the first tag with the prefix; 0 if no such tag exists or its suffix
     * does not parse.
     */
    public static int stars(class_1297 entity) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(STARS_PREFIX)) {
                try {
                    return Integer.parseInt(tag.substring(STARS_PREFIX.length()));
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Lets other code mark a beast so the load listener never rolls it.
     */
    public static void markRolled(class_1297 entity) {
        entity.method_5780(ROLLED_TAG);
    }

    /**
     * Tags the beast with its star count, raises its health and damage, heals it
     * fully and gives it a starred name.
     */
    public static void apply(class_1308 mob, int stars) {
        mob.method_5780(STARS_PREFIX + stars);
        // Each star adds 0.5 to health and 0.3 to damage with operation field_6330; 3 stars gives
        // 1.5 and 0.9.
        modify(mob.method_5996(class_5134.field_23716), HEALTH_ID, 0.5 * stars);
        modify(mob.method_5996(class_5134.field_23721), DAMAGE_ID, 0.3 * stars);
        // Done after the modifiers, so health fills to the raised maximum.
        mob.method_6033(mob.method_6063());
        mob.method_5665(class_2561.method_43470("★".repeat(stars) + " ").method_27692(class_124.field_1065)
                .method_10852(mob.method_5864().method_5897().method_27661()
                .method_27692(stars >= 4 ? class_124.field_1076 : class_124.field_1054)));
        mob.method_5880(true);
        mob.method_5971();
    }

    private static void modify(class_1324 attr, UUID id, double amount) {
        if (attr == null) {
            return;
        }
        attr.method_6200(id);
        attr.method_26837(new class_1322(id, "Demon beast stars", amount, class_1322.class_1323.field_6330));
    }
}
