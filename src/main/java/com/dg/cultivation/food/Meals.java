/*
 * Registers a custom status effect and a set of meal items whose food stats, rarity, bowl flag,
 * spirit-energy refill and tooltip text are fixed at class load by register(). Each call to
 * register() wraps the settings in a MealItem, registers it and appends it to ALL, so ALL follows
 * declaration order. When a meal is finished, MealItem runs the normal eating logic, then may
 * refill spirit energy as a fraction of the player's maximum, then hands back a bowl for bowl
 * meals. meditationMultiplier reads the Nourished effect so meditation code can scale its gain by
 * 1.0, 1.2, 1.4 and so on.
 */
package com.dg.cultivation.food;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.Meditation;
import com.dg.cultivation.pill.Pills;
import com.dg.cultivation.spirit.Fusion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Portable meals with real temporary effects.
 * Unlike pills, eating them carries no toxicity.
 */
public final class Meals {
    /** Beneficial effect from prepared meals that speeds up meditation. */
    public static final class_1291 NOURISHED = class_2378.method_10230(
            class_7923.field_41174, new class_2960("dgcultivation", "nourished"),
            new Pills.PillEffect(class_4081.field_18271, 0x9BD86A));

    /**
     * Must be declared above the item fields: static initializers run top to bottom, and
     * register() adds to this list, so placing it lower would leave it null when the first meal
     * registers.
     */
    private static final List<class_1792> ALL = new ArrayList<>();

    /**
     * 6000 ticks at 20 ticks per second is the 5 minutes in the tooltip; amplifier 0 gives the 1.2
     * meditation multiplier, and 1.0F means the effect is applied on every eat.
     */
    public static final class_1792 SPIRIT_VEGETABLE_STEW = register("spirit_vegetable_stew", true,
            class_1814.field_8906, 0,
            food(8, 0.8F).method_19239(new class_1293(NOURISHED, 6000, 0), 1.0F),
            "Nourished I (meditation +20%) for 5 min");
    /**
     * No effects, no bowl and energy 0, so eating it only feeds and never touches spirit energy.
     */
    public static final class_1792 TRAVEL_RATION = register("travel_ration", false,
            class_1814.field_8906, 0,
            food(6, 1.1F),
            "Very filling; keeps well on the road");
    public static final class_1792 BLOOD_GINSENG_BEEF_SOUP = register("blood_ginseng_beef_soup", true,
            class_1814.field_8906, 0,
            food(10, 0.9F)
                    .method_19239(new class_1293(class_1294.field_5924, 600, 0), 1.0F)
                    .method_19239(new class_1293(class_1294.field_5898, 2400, 0), 1.0F),
            "Regeneration I for 30s, Absorption I for 2 min");
    public static final class_1792 TIGER_BONE_SKEWERS = register("tiger_bone_skewers", false,
            class_1814.field_8906, 0,
            food(7, 0.8F).method_19239(new class_1293(class_1294.field_5910, 1800, 0), 1.0F),
            "Strength I for 90s");
    public static final class_1792 FROST_LOTUS_FISH_BROTH = register("frost_lotus_fish_broth", true,
            class_1814.field_8907, 0,
            food(8, 0.8F)
                    .method_19239(new class_1293(class_1294.field_5923, 4800, 0), 1.0F)
                    .method_19239(new class_1293(class_1294.field_5900, 900, 0), 1.0F),
            "Water Breathing for 4 min, Dolphin's Grace for 45s");
    public static final class_1792 FLAME_LINGZHI_HOTPOT = register("flame_lingzhi_hotpot", true,
            class_1814.field_8903, 0,
            food(12, 1.0F)
                    .method_19239(new class_1293(class_1294.field_5918, 4800, 0), 1.0F)
                    .method_19239(new class_1293(class_1294.field_5907, 2400, 0), 1.0F),
            "Fire Resistance for 4 min, Resistance I for 2 min");
    /**
     * Energy 0.5 refills half of the maximum spirit energy; amplifier 1 on Nourished yields 1.2 +
     * 0.2 * 1 = 1.4 in meditationMultiplier.
     */
    public static final class_1792 SOUL_ORCHID_BANQUET = register("soul_orchid_banquet", true,
            class_1814.field_8904, 0.5,
            food(14, 1.2F)
                    .method_19239(new class_1293(NOURISHED, 6000, 1), 1.0F)
                    .method_19239(new class_1293(class_1294.field_5924, 400, 1), 1.0F),
            "Restores half your spirit energy; Nourished II (meditation +40%) for 5 min; Regeneration II for 20s");

    private Meals() {
    }

    /**
     * The empty body is enough: calling any static method triggers class initialization, which
     * registers NOURISHED and every meal field.
     */
    public static void init() {
    }

    /**
     * Returns the live registration list, not a copy, so changes by a caller affect every later
     * reader.
     */
    public static List<class_1792> all() { return ALL; }

    /** Meditation multiplier from the Nourished effect (higher amplifier = stronger boost). */
    public static double meditationMultiplier(class_1657 player, StringBuilder notes) {
        // Null means the player currently has no Nourished effect, which keeps the multiplier
        // neutral.
        class_1293 nourished = player.method_6112(NOURISHED);
        if (nourished == null) {
            return 1.0;
        }
        // Appends to the caller's builder only when the boost applies, so the caller's notes stay
        // unchanged otherwise.
        notes.append(" · nourished");
        // Linear in the amplifier with no cap: amplifier 0 gives 1.2, amplifier 1 gives 1.4,
        // amplifier 2 would give 1.6.
        return 1.2 + 0.2 * nourished.method_5578();
    }

    private static class_4174.class_4175 food(int hunger, float saturation) {
        // Returns the builder, not a built component, so meal fields can chain effect entries
        // before register() builds it.
        return new class_4174.class_4175().method_19238(hunger).method_19237(saturation).method_19240();
    }

    private static class_1792 register(String name, boolean bowl, class_1814 rarity, double energy,
                                 class_4174.class_4175 food, String effect) {
        // Every meal gets a stack limit of 16 and the given rarity, and is registered under the
        // dgcultivation namespace with the given name.
        class_1792 item = class_2378.method_10230(class_7923.field_41178, new class_2960("dgcultivation", name),
                new MealItem(new class_1792.class_1793().method_19265(food.method_19242()).method_7889(16)
                        .method_7894(rarity), bowl, energy, effect));
        ALL.add(item);
        return item;
    }

    /**
     * Item subclass that adds a spirit-energy refill, an optional bowl return and a fixed tooltip
     * to ordinary food behaviour.
     */
    static final class MealItem extends class_1792 {
        private final boolean bowl;
        private final double energy; // fraction of max spirit energy restored
        private final String effect;

        MealItem(class_1792.class_1793 settings, boolean bowl, double energy, String effect) {
            super(settings);
            this.bowl = bowl;
            this.energy = energy;
            this.effect = effect;
        }

        @Override
        public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
            // The base call performs the eating and returns what is left of the stack; later steps
            // only add to that result.
            class_1799 left = super.method_7861(stack, world, user);
            // Energy is refilled only for server-side players and only when the meal's fraction is
            // positive.
            if (energy > 0 && user instanceof class_3222 sp) {
                CultivationHolder holder = (CultivationHolder) sp;
                double max = Fusion.maxEnergy(sp);
                // A negative stored energy is treated as 0 before adding, and the result is capped
                // at the maximum: with max 100, current 30 and fraction 0.5 it becomes 80; with
                // current -10 it becomes 50.
                holder.dg$setEnergy(Math.min(max, Math.max(0, holder.dg$getEnergy()) + max * energy));
                // Pushes the new energy value out right away, passing along whether the player is
                // meditating.
                Cultivation.sync(sp, Meditation.isMeditating(sp));
            }
            // Creative players get no bowl; any non-player user still goes through the bowl logic.
            if (bowl && !(user instanceof class_1657 p && p.method_31549().field_7477)) {
                // When the last meal was eaten, the bowl becomes the held stack itself.
                if (left.method_7960()) {
                    return new class_1799(class_1802.field_8428);
                }
                // With meals left in the stack, the bowl goes into the inventory, or is dropped in
                // the world if inserting fails.
                if (user instanceof class_1657 p
                        && !p.method_31548().method_7394(new class_1799(class_1802.field_8428))) {
                    p.method_7328(new class_1799(class_1802.field_8428), false);
                }
            }
            return left;
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
                class_1836 context) {
            // The first line is the per-meal effect summary given to register(); the second line
            // is the same for every meal.
            tooltip.add(class_2561.method_43470(effect).method_27692(class_124.field_1060));
            tooltip.add(class_2561.method_43470("A cultivator's meal: no pill toxicity")
                    .method_27692(class_124.field_1063));
        }
    }
}
