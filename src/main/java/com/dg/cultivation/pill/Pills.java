/*
 * Registers every pill item for each type and grade, three custom status effects and the pill
 * cauldron block, item and block entity as the class loads. init then adds a death-prevention
 * hook, villager and wandering-trader offers and loot-table entries. consume is the main path: it
 * checks the pill's grade against the player's rank, then checks toxicity, applies the type's
 * effect scaled by potency, adds toxicity for toxic types, and finally plays feedback and syncs.
 * Toxicity is per-player state read and written through CultivationHolder, drained by tick.
 * describe builds tooltips from the same per-grade tables, so changing a table changes both the
 * effect and its tooltip.
 */
package com.dg.cultivation.pill;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.Meditation;
import com.dg.cultivation.SpiritRoot;
import com.dg.cultivation.city.Family;
import com.dg.cultivation.city.FamilyQuests;
import com.dg.cultivation.food.Meals;
import com.dg.cultivation.spirit.Fusion;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.stone.SpiritStones;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_141;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1914;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_3852;
import net.minecraft.class_39;
import net.minecraft.class_4081;
import net.minecraft.class_44;
import net.minecraft.class_4970;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_5819;
import net.minecraft.class_73;
import net.minecraft.class_77;
import net.minecraft.class_7923;
import net.minecraft.class_85;

/**
 * Pill alchemy: registration, consumption, toxicity, tooltips, trades and loot.
 * <ul>
 *   <li>Toxic pills add toxicity. From 50 every pill works at 75%, from 75 at 50% and
 *       nausea sets in; at 100 toxic pills can no longer be taken.</li>
 *   <li>A pill more than one grade above your rank hurts you and adds toxicity
 *       instead of taking effect.</li>
 *   <li>A Heaven-grade Healing Pill carried in the inventory saves the owner from death once.</li>
 * </ul>
 */
public final class Pills {
    /**
     * Adds no behaviour of its own; a pill effect matters only where code checks whether a player
     * has it, as tick and the two multiplier hooks below do.
     */
    public static final class PillEffect extends class_1291 {
        public PillEffect(class_4081 category, int color) {
            super(category, color);
        }
    }

    /** Multiplies meditation speed by 1.5 plus 0.5 per amplifier — see {@link #meditationMultiplier}. */
    public static final class_1291 SOUL_GATHERING = effect("soul_gathering", 0xB266FF);
    /** Tribulation lightning deals less damage — see {@link #tribulationMultiplier}. */
    public static final class_1291 THUNDER_WARD = effect("thunder_ward", 0xE8C04A);
    /** A full purification cure grants poison/wither immunity for 60 seconds. */
    public static final class_1291 PURITY = effect("purity", 0xB8F060);

    // ---- per-grade values ----
    private static final int[] BUFF_SECONDS = {120, 180, 240, 360, 480};
    private static final int[] BUFF_AMP = {0, 0, 1, 1, 2};
    private static final int[] FOOD = {3, 5, 8, 12, 20};
    private static final float[] SATURATION = {0.6f, 0.8f, 1.0f, 1.2f, 1.5f};
    /**
     * Values are health points, so describe halves them to show hearts: 12 gives "6 hearts". The
     * Heaven entry is never read, because consume sets health to maximum at that grade.
     */
    private static final int[] HEAL = {4, 8, 12, 20, 0}; // Heaven fully heals
    /**
     * The zeros for the two lowest grades still nurture by 1, because nurture applies at least 1.
     */
    private static final int[] NURTURE = {0, 0, 1, 2, 3};
    /**
     * As with NURTURE, consume refines by at least 1 even where the table holds 0.
     */
    private static final int[] MARROW = {0, 0, 1, 2, 4};

    /**
     * Each array has one slot per grade. Slots below a type's minGrade stay null, so pill returns
     * null for them and all skips them.
     */
    private static final Map<PillType, class_1792[]> PILLS = new EnumMap<>(PillType.class);

    static {
        for (PillType type : PillType.values()) {
            class_1792[] byGrade = new class_1792[PillType.GRADES.length];
            // Grades run from the type's lowest grade up to the top grade. Rarity rises with
            // grade: grades 0 and 1 share the lowest tier, and grade 4 gets the highest.
            for (int g = type.minGrade; g <= PillType.MAX_GRADE; g++) {
                class_1814 rarity = g >= 4 ? class_1814.field_8904
                        : g >= 3 ? class_1814.field_8903
                        : g >= 2 ? class_1814.field_8907 : class_1814.field_8906;
                // Inedia pills stack to 64 and all other pills to 16.
                byGrade[g] = class_2378.method_10230(class_7923.field_41178,
                        new class_2960("dgcultivation", type.itemId(g)),
                        new PillItem(type, g, new class_1792.class_1793()
                                .method_7889(type == PillType.INEDIA ? 64 : 16).method_7894(rarity)));
            }
            PILLS.put(type, byGrade);
        }
    }

    /**
     * There is no range check: a grade below the type's minGrade returns null, and a grade outside
     * the array throws.
     */
    public static class_1792 pill(PillType type, int grade) {
        return PILLS.get(type)[grade];
    }

    /**
     * Items come in enum order, then by rising grade within each type.
     */
    public static List<class_1792> all() {
        List<class_1792> list = new ArrayList<>();
        for (PillType type : PillType.values()) {
            for (class_1792 item : PILLS.get(type)) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static class_1291 effect(String name, int color) {
        // Every custom effect is created with the same category and differs only in its id and
        // colour.
        return class_2378.method_10230(class_7923.field_41174,
                new class_2960("dgcultivation", name), new PillEffect(class_4081.field_18271, color));
    }

    /**
     * Herbs.init runs before trades and loot are registered, and both of those reference Herbs
     * items.
     */
    public static void init() {
        Herbs.init();
        registerTrades();
        registerLoot();
        // Returning false from this event cancels the death. Entities other than server players
        // always die normally.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) {
                return true;
            }
            // Only the top-grade Healing Pill counts. The scan stops at the first matching slot,
            // so one death uses up one pill.
            class_1792 revival = pill(PillType.HEALING, PillType.MAX_GRADE);
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (!stack.method_31574(revival)) {
                    continue;
                }
                stack.method_7934(1);
                // Sets health to half of maximum, e.g. 10 for a maximum of 20, before the effects
                // below are applied.
                player.method_6033(player.method_6063() * 0.5f);
                player.method_6012();
                player.method_6092(new class_1293(class_1294.field_5924, 900, 1));  // Regeneration II, 45s
                player.method_6092(new class_1293(class_1294.field_5898, 100, 1));  // Absorption II, 5s
                player.method_6092(new class_1293(class_1294.field_5918, 800, 0));  // Fire Resistance, 40s
                class_3218 world = player.method_51469();
                world.method_14199(class_2398.field_11220, player.method_23317(),
                        player.method_23318() + 1, player.method_23321(), 60, 0.5, 1.0, 0.5, 0.4);
                world.method_8396(null, player.method_24515(), class_3417.field_14931,
                        class_3419.field_15248, 1.0f, 1.1f);
                player.method_7353(class_2561.method_43470("The Heaven-grade Healing Pill dissolves"
                        + " on its own and drags you back from death!")
                        .method_27695(class_124.field_1076, class_124.field_1067), false);
                // Cancels this death. A stack emptied by the decrement above leaves no pill for
                // the next death.
                return false;
            }
            return true;
        });
    }

    /**
     * Grade 4, and any value outside 0 to 3, falls to the default colour.
     */
    public static class_124 gradeColor(int grade) {
        return switch (grade) {
            case 0 -> class_124.field_1068;
            case 1 -> class_124.field_1060;
            case 2 -> class_124.field_1075;
            case 3 -> class_124.field_1065;
            default -> class_124.field_1076;
        };
    }

    // ---- consuming ----

    private static int rank(class_1657 player) {
        // Converts the player's cultivation level into the rank index that consume compares
        // against pill grades.
        return CultivationData.rank(((CultivationHolder) player).dg$getLevel());
    }

    /** Pills lose a quarter of their power from 50 toxicity and half from 75 up. */
    public static float potency(double toxicity) {
        // Thresholds are inclusive: 49.9 gives 1.0, 50 gives 0.75 and 75 gives 0.5. addToxicity
        // caps toxicity at 100.
        return toxicity >= 75 ? 0.5f : toxicity >= 50 ? 0.75f : 1.0f;
    }

    /**
     * Consume one pill. Returns false (without consuming) when the pill has no effect
     * on the drinker, so the item is not used up.
     */
    public static boolean consume(class_3222 player, PillType type, int grade) {
        // A true return means the pill was used. The overdose branch also returns true, so an
        // over-grade pill is used up even though it only does harm.
        CultivationHolder h = (CultivationHolder) player;
        class_3218 world = player.method_51469();
        int rank = rank(player);

        // far above your rank: the medicine force rips through the meridians
        if (grade > rank + 1) {
            player.method_5643(world.method_48963().method_48831(), 2 + 3 * (grade - rank - 1));
            player.method_6092(new class_1293(class_1294.field_5916, 200, 0));
            player.method_6092(new class_1293(class_1294.field_5911, 400, 0));
            addToxicity(player, 10);
            world.method_8396(null, player.method_24515(), class_3417.field_14623,
                    class_3419.field_15248, 0.8f, 0.7f);
            player.method_7353(class_2561.method_43470("The medicine force is too fierce for a "
                    + CultivationData.RANKS[rank] + " body! You need " + CultivationData.RANKS[grade - 1]
                    + " rank for this pill.").method_27692(class_124.field_1061), true);
            return true;
        }
        // Non-toxic types skip this check, so they stay usable at full saturation.
        if (type.toxic && h.dg$getToxicity() >= 100) {
            player.method_7353(class_2561.method_43470("Your body is saturated with pill toxins."
                    + " Meditate or take a Purifying Pill first.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // Potency is read before this pill's own toxicity is added, so a pill that crosses a
        // threshold still works at the old strength.
        float p = potency(h.dg$getToxicity());
        String result = null;
        switch (type) {
            case INEDIA -> {
                // Below the top grade, the pill is refused when the hunger check fails. The top
                // grade always applies. Inedia amounts are not scaled by potency.
                if (!player.method_7344().method_7587() && grade < PillType.MAX_GRADE) {
                    return notNeeded(player);
                }
                player.method_7344().method_7585(FOOD[grade], SATURATION[grade]);
                result = "Hunger fades.";
            }
            case TIGER_MIGHT -> result = buff(player, class_1294.field_5910, grade, p, "Strength surges through your limbs.");
            case WIND_STEP -> {
                if (grade >= 2) {
                    // Jump Boost is one level below the speed amplifier: grades 2 and 3 give
                    // amplifier 0, grade 4 gives 1. The grade guard keeps the amplifier from going
                    // negative.
                    player.method_6092(new class_1293(class_1294.field_5913, ticks(grade, p), BUFF_AMP[grade] - 1));
                }
                result = buff(player, class_1294.field_5904, grade, p, "Your steps turn light as wind.");
            }
            case IRON_BODY -> result = buff(player, class_1294.field_5907, grade, p, "Your skin hardens like iron.");
            case CLEAR_SIGHT -> {
                player.method_6092(new class_1293(class_1294.field_5925, ticks(grade, p), 0));
                // Radius grows 8 blocks per grade, from 24 at grade 0 to 56 at grade 4. The glow
                // lasts (30 + 15 × grade) seconds scaled by potency, e.g. grade 2 at 0.75 gives 60
                // × 20 × 0.75 = 900 ticks. It only reaches entities that pass the type filter
                // below.
                double r = 24 + 8 * grade;
                int glow = (int) ((30 + 15 * grade) * 20 * p);
                for (class_1309 e : world.method_8390(class_1309.class, player.method_5829().method_1014(r),
                        e -> e instanceof class_1569)) {
                    e.method_37222(new class_1293(class_1294.field_5912, glow, 0), player);
                }
                result = "Your eyes pierce the dark; nearby monsters are revealed.";
            }
            case SPIRIT_RESTORING -> {
                double max = Fusion.maxEnergy(player);
                // Low grades give a fixed amount and higher grades a share of maximum energy, all
                // scaled by potency: max 200, grade 3, potency 0.75 gives 200 × 0.7 × 0.75 = 105.
                double gain = switch (grade) {
                    case 0 -> 25;
                    case 1 -> 60;
                    case 2 -> max * 0.4;
                    case 3 -> max * 0.7;
                    default -> max;
                } * p;
                if (h.dg$getEnergy() >= max) {
                    return notNeeded(player);
                }
                // Negative energy is raised to 0 before the gain is added, and the total is capped
                // at maximum. The message still shows the full gain, even where the cap cut it.
                h.dg$setEnergy(Math.min(max, Math.max(0, h.dg$getEnergy()) + gain));
                result = "Spirit energy +" + (int) gain + ".";
            }
            case PURIFYING -> {
                purify(player, grade);
                // Removes 15 × (grade + 1) toxicity, from 15 at grade 0 to 75 at grade 4, without
                // potency scaling. This case always sets a result, so the pill is always used.
                h.dg$setToxicity(Math.max(0, h.dg$getToxicity() - 15 * (grade + 1)));
                result = grade == PillType.MAX_GRADE
                        ? "Your body is cleansed and poisons can't touch you for a minute."
                        : "Poisons are flushed from your body.";
            }
            case HEALING -> {
                if (grade == PillType.MAX_GRADE) {
                    player.method_6033(player.method_6063());
                } else {
                    // Lower grades heal HEAL × potency points. Regeneration lasts (100 + 60 ×
                    // grade) ticks scaled by potency, at the grade's buff amplifier.
                    player.method_6025(HEAL[grade] * p);
                }
                player.method_6092(new class_1293(class_1294.field_5924, (int) ((100 + 60 * grade) * p), BUFF_AMP[grade]));
                result = "Your wounds close.";
            }
            case SOUL_GATHERING -> {
                // The amplifier equals the grade, which meditationMultiplier turns into 1.5 + 0.5
                // × grade: grade 4 gives ×3.5. Duration is (120 + 60 × grade) seconds scaled by
                // potency.
                player.method_6092(new class_1293(SOUL_GATHERING,
                        (int) ((120 + 60 * grade) * 20 * p), grade));
                result = "Your meridians open: meditation gathers soul force "
                        + meditationText(grade) + " faster.";
            }
            case THUNDER_WARD -> {
                // 12000 ticks is ten minutes at full potency. The amplifier equals the grade, so
                // grade 4 makes lightning hurt 75% less.
                player.method_6092(new class_1293(THUNDER_WARD, (int) (12000 * p), grade));
                result = "A thunder-warding force settles over you: tribulation lightning hurts "
                        + wardPercent(grade) + "% less.";
            }
            case SPIRIT_NURTURING -> result = nurture(player, grade, p);
            case MARROW_CLEANSING ->
                    result = SpiritRoot.refine(player, Math.max(1, Math.round(MARROW[grade] * p)));
        }
        // A null result returns false before any toxicity, sound or sync, so the pill is kept.
        if (result == null) {
            return notNeeded(player);
        }

        if (type.toxic) {
            // Adds 4 + 3 × grade toxicity, from 4 at grade 0 to 16 at grade 4. The 75 check runs
            // after the addition, so the pill that pushes toxicity to 75 brings on nausea at once.
            addToxicity(player, 4 + 3 * grade);
            if (h.dg$getToxicity() >= 75) {
                player.method_6092(new class_1293(class_1294.field_5916, 140, 0));
                player.method_6092(new class_1293(class_1294.field_5903, 200, 0));
            }
        }
        world.method_8396(null, player.method_24515(), class_3417.field_20614, class_3419.field_15248, 0.6f, 1.5f);
        world.method_14199(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.2,
                player.method_23321(), 5, 0.3, 0.3, 0.3, 0.0);
        // The weakness note shows potency as a whole percentage, e.g. 0.75 shows "75%", and is
        // empty at full potency.
        String weak = p < 1 ? "  (toxins weaken it: " + Math.round(p * 100) + "%)" : "";
        player.method_7353(class_2561.method_43470(result + weak)
                .method_27694(s -> s.method_36139(type.color)), true);
        // Syncs the changed energy, toxicity and the current meditation state to the client.
        Cultivation.sync(player, Meditation.isMeditating(player));
        return true;
    }

    /**
     * Shows the refusal message and returns false, so callers keep the item.
     */
    private static boolean notNeeded(class_3222 player) {
        player.method_7353(class_2561.method_43470("You don't need that right now.")
                .method_27692(class_124.field_1080), true);
        return false;
    }

    /**
     * Converts the grade's base seconds into ticks scaled by potency: grade 3 at 0.5 gives 360 ×
     * 20 × 0.5 = 3600.
     */
    private static int ticks(int grade, float potency) {
        return (int) (BUFF_SECONDS[grade] * 20 * potency);
    }

    private static String buff(class_3222 player, class_1291 effect, int grade, float p, String text) {
        player.method_6092(new class_1293(effect, ticks(grade, p), BUFF_AMP[grade]));
        return text;
    }

    /**
     * Poison is cured when its amplifier is at most the grade, so grade 0 cures only level I.
     * Wither needs grade 2 or more and an amplifier at most grade - 2, so grade 4 cures up to
     * level III.
     */
    private static void purify(class_3222 player, int grade) {
        class_1293 poison = player.method_6112(class_1294.field_5899);
        if (poison != null && poison.method_5578() <= grade) {
            player.method_6016(class_1294.field_5899);
        }
        class_1293 wither = player.method_6112(class_1294.field_5920);
        if (grade >= 2 && wither != null && wither.method_5578() <= grade - 2) {
            player.method_6016(class_1294.field_5920);
        }
        // Grades 3 and 4 also remove the fixed list of seven effects, whether or not the player
        // has them.
        if (grade >= 3) {
            for (class_1291 e : List.of(class_1294.field_5916, class_1294.field_5903, class_1294.field_5911,
                    class_1294.field_5909, class_1294.field_5901, class_1294.field_5919, class_1294.field_38092)) {
                player.method_6016(e);
            }
        }
        if (grade == PillType.MAX_GRADE) {
            // Purity does nothing by itself; tick strips poison and wither while it lasts.
            player.method_6092(new class_1293(PURITY, 1200, 0)); // 60 seconds of immunity
        }
    }

    /**
     * Nurtures the active spirit. The stored index is clamped to the last spirit so a stale index
     * cannot run past the list. Returns null, meaning "not needed", when there is no spirit or the
     * spirit already has the power allowed at the player's level.
     */
    private static String nurture(class_3222 player, int grade, float p) {
        CultivationHolder h = (CultivationHolder) player;
        List<SpiritType> spirits = h.dg$getSpirits();
        if (spirits.isEmpty()) {
            return null;
        }
        SpiritType type = spirits.get(Math.min(h.dg$getActiveSpirit(), spirits.size() - 1));
        if (Spirits.power(player, type) >= Spirits.maxPower(h.dg$getLevel())) {
            return null;
        }
        Spirits.fuse(player, type, Math.max(1, Math.round(NURTURE[grade] * p)));
        return "The pill's essence nurtures your " + type.displayName + " spirit.";
    }

    /**
     * Every toxicity increase goes through here. It applies the Shen reduction, caps the total at
     * 100, and warns only when toxicity crosses 50 upward: 48 plus 4 gives 52 and warns, and later
     * pills above 50 do not.
     */
    private static void addToxicity(class_3222 player, double amount) {
        if (FamilyQuests.honored(player, Family.SHEN)) {
            amount *= 0.75; // honored by the Shen family: a quarter less toxicity
        }
        CultivationHolder h = (CultivationHolder) player;
        double before = h.dg$getToxicity();
        h.dg$setToxicity(Math.min(100, before + amount));
        if (before < 50 && h.dg$getToxicity() >= 50) {
            player.method_7353(class_2561.method_43470("Pill toxins are building up in your body."
                    + " Pills will work less well until you meditate them away.")
                    .method_27692(class_124.field_1054), false);
        }
    }

    /** Per tick: toxicity drains slowly, faster while meditating; Purity strips poison and wither. */
    public static void tick(class_3222 player) {
        CultivationHolder h = (CultivationHolder) player;
        double tox = h.dg$getToxicity();
        if (tox > 0) {
            double perSecond = Meditation.isMeditating(player) ? 0.75 : 0.03;
            h.dg$setToxicity(Math.max(0, tox - perSecond / 20.0));
            // While toxicity remains, this syncs whenever the tick counter is a multiple of 100,
            // so the client value lags by up to that many ticks.
            if (player.field_6012 % 100 == 0) {
                Cultivation.sync(player, Meditation.isMeditating(player));
            }
        }
        if (player.method_6059(PURITY)) {
            if (player.method_6059(class_1294.field_5899)) {
                player.method_6016(class_1294.field_5899);
            }
            if (player.method_6059(class_1294.field_5920)) {
                player.method_6016(class_1294.field_5920);
            }
        }
    }

    // ---- effect hooks read by other mechanics ----

    private static String meditationText(int amp) {
        // Shows the multiplier as a decimal number, so amplifier 1 reads "×2.0".
        return "×" + (1.5 + 0.5 * amp);
    }

    /** Soul Gathering stacks into the meditation speed like the foods do. */
    public static double meditationMultiplier(class_1657 player, StringBuilder notes) {
        // Adds the food bonus on top of the pill's own multiplier instead of multiplying: a meal
        // of 1.25 with amplifier 2 gives 2.5 + 0.25 = 2.75. Without the effect, the meal value is
        // returned unchanged.
        double meal = Meals.meditationMultiplier(player, notes);
        class_1293 e = player.method_6112(SOUL_GATHERING);
        if (e == null) {
            return meal;
        }
        notes.append(" · soul gathering pill");
        return 1.5 + 0.5 * e.method_5578() + (meal - 1.0);
    }

    /**
     * Reduction grows 15 points per amplifier: amplifier 0 gives 15 and amplifier 4 gives 75.
     */
    private static int wardPercent(int amp) {
        return 15 + 15 * amp;
    }

    /** Thunder Ward reduces tribulation damage. */
    public static float tribulationMultiplier(class_1657 player) {
        class_1293 e = player.method_6112(THUNDER_WARD);
        // Returns the share of damage kept, so amplifier 4 gives 1 - 0.75 = 0.25.
        return e == null ? 1.0f : 1.0f - wardPercent(e.method_5578()) / 100f;
    }

    // ---- item tooltips ----

    public static List<class_2561> describe(PillType type, int grade) {
        // Tooltips show base values at full potency. The rank note appears from grade 2, matching
        // the overdose check, which lets grades 0 and 1 be taken at any rank.
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(PillType.GRADES[grade] + " grade"
                + (grade >= 2 ? " · needs " + CultivationData.RANKS[grade - 1] + " rank" : ""))
                .method_27692(gradeColor(grade)));
        int secs = BUFF_SECONDS[grade];
        // Turns the zero-based amplifier into the level shown in the tooltip.
        String amp = BUFF_AMP[grade] == 0 ? "I" : BUFF_AMP[grade] == 1 ? "II" : "III";
        String what = switch (type) {
            case INEDIA -> grade == PillType.MAX_GRADE ? "Fills hunger completely"
                    : "Restores " + FOOD[grade] / 2.0 + " hunger";
            case TIGER_MIGHT -> "Strength " + amp + " for " + time(secs);
            case WIND_STEP -> "Speed " + amp + (grade >= 2 ? " and Jump Boost" : "") + " for " + time(secs);
            case IRON_BODY -> "Resistance " + amp + " for " + time(secs);
            case CLEAR_SIGHT -> "Night vision for " + time(secs)
                    + "; reveals monsters within " + (24 + 8 * grade) + " blocks";
            case SPIRIT_RESTORING -> "Restores "
                    + (switch (grade) { case 0 -> "25"; case 1 -> "60"; case 2 -> "40%"; case 3 -> "70%";
                    default -> "all"; }) + " spirit energy";
            case PURIFYING -> (switch (grade) {
                case 0 -> "Cures Poison I";
                case 1 -> "Cures Poison up to II";
                case 2 -> "Cures Poison up to III and Wither I";
                case 3 -> "Cures poison, wither, nausea, weakness and other ailments";
                default -> "Cures every ailment and blocks poison and wither for 1 minute";
            }) + "; removes " + (15 * (grade + 1)) + " pill toxicity";
            case HEALING -> grade == PillType.MAX_GRADE
                    ? "Fully heals. Carried in your inventory, it saves you from death once"
                    : "Heals " + HEAL[grade] / 2 + " hearts plus regeneration";
            case SOUL_GATHERING -> "Meditation gathers soul force " + meditationText(grade)
                    + " faster for " + time(120 + 60 * grade);
            case THUNDER_WARD -> "Tribulation lightning hurts " + wardPercent(grade) + "% less for 10 min";
            case SPIRIT_NURTURING -> "Adds " + NURTURE[grade] + " power to your active spirit";
            case MARROW_CLEANSING ->
                    "Refines your spiritual root by " + MARROW[grade]
                    + " (3 refinement raises Red to Orange, 6 Orange to Yellow, and so on)";
        };
        lines.add(class_2561.method_43470(what).method_27692(class_124.field_1080));
        if (type.toxic) {
            // Shows the same 4 + 3 × grade that consume adds, before the Shen reduction.
            lines.add(class_2561.method_43470("+" + (4 + 3 * grade) + " pill toxicity")
                    .method_27692(class_124.field_1077));
        }
        return lines;
    }

    private static String time(int seconds) {
        // Whole minutes read as minutes, e.g. 240 gives "4 min". Any other value reads in seconds.
        return seconds % 60 == 0 ? seconds / 60 + " min" : seconds + "s";
    }

    // ---- alchemy cauldron ----

    public static final class_2248 PILL_CAULDRON = class_2378.method_10230(class_7923.field_41175,
            new class_2960("dgcultivation", "pill_cauldron"),
            new PillCauldronBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15981)
                    .method_29292().method_9632(2.0f).method_9626(class_2498.field_11533).method_22488()));
    /**
     * Uses PILL_CAULDRON, which is declared above it; static fields initialize in source order, so
     * moving this field earlier would hand the item a null block.
     */
    public static final class_1792 PILL_CAULDRON_ITEM = class_2378.method_10230(class_7923.field_41178,
            new class_2960("dgcultivation", "pill_cauldron"),
            new class_1747(PILL_CAULDRON, new class_1792.class_1793().method_7894(class_1814.field_8907)));
    /**
     * The block entity type is bound to the cauldron block and built with a null data-fixer type.
     */
    public static final class_2591<PillCauldronBlockEntity> CAULDRON_ENTITY = class_2378.method_10230(
            class_7923.field_41181, new class_2960("dgcultivation", "pill_cauldron"),
            class_2591.class_2592.method_20528(PillCauldronBlockEntity::new, PILL_CAULDRON).method_11034(null));

    // ---- trades and loot ----

    private record TradeOffers(class_1792 item, int count, int emeralds, int uses) {
        /**
         * The price is a count of spirit stones taken from the emeralds field. The remaining
         * arguments are the use limit, villager experience of 5 plus the price, and a 0.05 price
         * multiplier.
         */
        class_1914 make() {
            return new class_1914(new class_1799(SpiritStones.STONE, emeralds),
                    new class_1799(item, count), uses, 5 + emeralds, 0.05f);
        }
    }

    private static TradeOffers sell(class_1792 item, int count, int emeralds, int uses) {
        return new TradeOffers(item, count, emeralds, uses);
    }

    private static void registerTrades() {
        // Keys are villager trade levels 1 to 5. Each offer's numbers are sell(item, count, price,
        // uses).
        Map<Integer, List<TradeOffers>> byLevel = new HashMap<>();
        byLevel.put(1, List.of(
                sell(pill(PillType.INEDIA, 0), 4, 1, 16),
                sell(pill(PillType.HEALING, 0), 1, 3, 8)));
        byLevel.put(2, List.of(
                sell(pill(PillType.PURIFYING, 0), 1, 3, 8),
                sell(pill(PillType.SPIRIT_RESTORING, 0), 1, 4, 8),
                sell(pill(PillType.TIGER_MIGHT, 0), 1, 4, 8)));
        byLevel.put(3, List.of(
                sell(pill(PillType.SOUL_GATHERING, 1), 1, 8, 6),
                sell(pill(PillType.WIND_STEP, 1), 1, 6, 6),
                sell(pill(PillType.IRON_BODY, 1), 1, 7, 6),
                sell(pill(PillType.THUNDER_WARD, 1), 1, 10, 4)));
        byLevel.put(4, List.of(
                sell(pill(PillType.HEALING, 2), 1, 12, 4),
                sell(pill(PillType.PURIFYING, 2), 1, 10, 4),
                sell(Herbs.item(2), 1, 12, 4)));
        byLevel.put(5, List.of(
                sell(pill(PillType.SPIRIT_RESTORING, 3), 1, 24, 3),
                sell(pill(PillType.SPIRIT_NURTURING, 2), 1, 40, 1)));
        for (Map.Entry<Integer, List<TradeOffers>> e : byLevel.entrySet()) {
            // All offers go to one profession. Each factory calls make, so every villager gets
            // fresh offer objects. Levels 1 and 2 also get a Herbs purchase offer for herb grade
            // level - 1.
            TradeOfferHelper.registerVillagerOffers(class_3852.field_17055, e.getKey(), factories -> {
                for (TradeOffers t : e.getValue()) {
                    factories.add((entity, random) -> t.make());
                }
                if (e.getKey() <= 2) {
                    factories.add((entity, random) -> Herbs.purchaseOffer(e.getKey() - 1, 12));
                }
            });
        }
        // Wandering traders get a herb purchase offer and a grade 2 herb for sale in pool 1.
        TradeOfferHelper.registerWanderingTraderOffers(1, factories -> {
            factories.add((entity, random) -> Herbs.purchaseOffer(1, 8));
            factories.add((entity, random) -> sell(Herbs.item(2), 1, 10, 3).make());
        });
    }

    /**
     * percent is the drop chance out of 100; max is the largest stack that can drop.
     */
    private record Drop(class_1792 item, int percent, int max) {}

    private static void registerLoot() {
        Map<class_2960, List<Drop>> drops = new HashMap<>();
        Drop herbsLow = new Drop(Herbs.item(0), 40, 4);
        Drop herbsMid = new Drop(Herbs.item(1), 25, 3);

        // Each table gets its own list of drops; tables with no entry are left unchanged.
        drops.put(class_39.field_356, List.of(herbsLow,
                new Drop(pill(PillType.HEALING, 0), 30, 2), new Drop(pill(PillType.INEDIA, 1), 30, 4)));
        drops.put(class_39.field_472, List.of(herbsLow,
                new Drop(pill(PillType.INEDIA, 0), 35, 6), new Drop(pill(PillType.PURIFYING, 0), 20, 2)));
        drops.put(class_39.field_17109, List.of(herbsLow,
                new Drop(pill(PillType.HEALING, 0), 40, 2), new Drop(pill(PillType.SOUL_GATHERING, 0), 25, 1)));
        drops.put(class_39.field_885, List.of(herbsMid,
                new Drop(pill(PillType.WIND_STEP, 1), 25, 2), new Drop(pill(PillType.PURIFYING, 1), 25, 2)));
        drops.put(class_39.field_803, List.of(herbsMid,
                new Drop(pill(PillType.PURIFYING, 1), 35, 2), new Drop(pill(PillType.CLEAR_SIGHT, 1), 25, 2)));
        drops.put(class_39.field_662, List.of(new Drop(Herbs.item(2), 40, 2),
                new Drop(pill(PillType.HEALING, 1), 40, 2)));
        drops.put(class_39.field_16593, List.of(new Drop(pill(PillType.TIGER_MIGHT, 1), 30, 2),
                new Drop(pill(PillType.IRON_BODY, 1), 25, 1)));
        drops.put(class_39.field_842, List.of(new Drop(pill(PillType.SOUL_GATHERING, 2), 20, 1),
                new Drop(pill(PillType.THUNDER_WARD, 2), 15, 1)));
        drops.put(class_39.field_683, List.of(new Drop(pill(PillType.SPIRIT_RESTORING, 2), 30, 2),
                new Drop(pill(PillType.MARROW_CLEANSING, 2), 12, 1)));
        drops.put(class_39.field_38438, List.of(new Drop(pill(PillType.SPIRIT_NURTURING, 3), 8, 1),
                new Drop(pill(PillType.HEALING, 3), 20, 1), new Drop(Herbs.item(4), 15, 1),
                new Drop(pill(PillType.MARROW_CLEANSING, 3), 8, 1)));
        drops.put(class_39.field_615, List.of(
                new Drop(Herbs.item(3), 35, 2), new Drop(pill(PillType.IRON_BODY, 2), 20, 1)));
        drops.put(class_39.field_24046, List.of(
                new Drop(pill(PillType.TIGER_MIGHT, 3), 30, 2),
                new Drop(pill(PillType.SPIRIT_NURTURING, 3), 10, 1),
                new Drop(pill(PillType.MARROW_CLEANSING, 3), 10, 1)));
        drops.put(class_39.field_274, List.of(new Drop(pill(PillType.HEALING, 4), 10, 1),
                new Drop(pill(PillType.SOUL_GATHERING, 4), 12, 1), new Drop(Herbs.item(4), 30, 3)));

        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            List<Drop> list = drops.get(id);
            // Only built-in tables are changed, so tables replaced by a data pack are left alone.
            if (list == null || !source.isBuiltin()) {
                return;
            }
            for (Drop d : list) {
                // Each drop gets its own one-roll pool with the item weighted percent and an empty
                // entry weighted 100 - percent. The chance is therefore percent out of 100, and
                // drops roll independently.
                class_85.class_86<?> entry = class_77.method_411(d.item()).method_437(d.percent());
                if (d.max() > 1) {
                    // Stacks above one get a count drawn uniformly from 1 to max.
                    entry.method_438(class_141.method_621(class_5662.method_32462(1, d.max())));
                }
                tableBuilder.method_336(class_55.method_347().method_352(class_44.method_32448(1))
                        .method_351(entry)
                        .method_351(class_73.method_401().method_437(100 - d.percent())));
            }
        });
    }

    /** A random pill reward whose grade matches the given rank. */
    public static class_1799 missionReward(class_5819 random, int rank) {
        // The reward type is drawn uniformly from these seven types.
        PillType[] pool = {PillType.HEALING, PillType.SPIRIT_RESTORING, PillType.SOUL_GATHERING,
                PillType.PURIFYING, PillType.TIGER_MIGHT, PillType.IRON_BODY, PillType.WIND_STEP};
        PillType type = pool[random.method_43048(pool.length)];
        // The grade equals the rank clamped to 0 to 4, which the overdose check allows, since it
        // only rejects grades above rank + 1.
        int grade = Math.max(0, Math.min(PillType.MAX_GRADE, rank));
        // Soul Gathering rewards come one at a time; every other type comes as two.
        return new class_1799(pill(type, grade), type == PillType.SOUL_GATHERING ? 1 : 2);
    }
}
