package com.dg.cultivation.archery;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.SpiritType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * Shared spirit-bow rules: cultivator draw-speed scaling, the per-spirit arrow-power descriptions,
 * and the tooltip block.
 */
public final class SpiritBows {

    /**
     * Static rules only; never instantiated.
     */
    private SpiritBows() {}

    /** NBT keys for infusion data on a weapon. */
    public static final String INFUSION_KEY = "DGInfusion";
    public static final String POWER_KEY = "DGInfusionPower";

    /** Gold: arrows fly straight. */
    public static final int STRAIGHT_RANK = 2;
    /** Gold: empty-handed draws shape a soul arrow from spirit energy. */
    public static final int SOUL_ARROW_RANK = 2;
    /** Legend: full draws fire 3 arrows. */
    public static final int MULTISHOT_RANK = 4;
    /** Black Gold: crossbows reload themselves. */
    public static final int AUTO_RELOAD_RANK = 3;
    /** Spirit energy spent on one soul arrow when the quiver is empty. */
    public static final double SOUL_ARROW_COST = 3.0;

    /** True for any spirit weapon (bow or crossbow). */
    public static boolean isSpiritBow(class_1799 stack) {
        return stack.method_7909() instanceof SpiritBowItem || stack.method_7909() instanceof SoulCrossbowItem;
    }

    /** Draw-time multiplier: plain +3%/level, plus +10% per rank. */
    public static float drawSpeed(int level) {
        // Example: level 10 at rank 2 gives 1 + 0.3 + 0.2 = 1.5.
        return 1.0f + 0.03f * level + 0.1f * CultivationData.rank(level);
    }

    /**
     * Charge progress in [0,1]: the vanilla bow curve (full at 20 ticks) with time scaled by the draw speed.
     */
    public static float pull(int useTicks, int level) {
        // Ticks are scaled by draw speed: 10 ticks at 1.5 is 0.75 of the vanilla 20-tick charge.
        float charge = useTicks * drawSpeed(level) / 20.0f;
        // Maps charge c to (c² + 2c) / 3, so c = 1 gives exactly 1. The example's 0.75 gives
        // (0.5625 + 1.5) / 3 = 0.6875.
        charge = (charge * charge + charge * 2.0f) / 3.0f;
        // Sped-up draws pass 1 early (at 1.5, about 13.3 ticks), so the cap keeps pull within
        // [0,1].
        return Math.min(1.0f, charge);
    }

    /** Crossbow draw ticks: vanilla 25 (~1.25s); spirit crossbows load faster as the wielder advances. */
    public static int crossbowPullTime(int level) {
        float factor = 1.0f + 0.04f * level + 0.15f * CultivationData.rank(level);
        // Example: level 10 at rank 2 gives factor 1 + 0.4 + 0.3 = 1.7, and 25 / 1.7 ≈ 14.7 rounds
        // to 15 ticks. High levels bottom out at 4 ticks.
        return Math.max(4, Math.round(25f / factor));
    }

    /**
     * Extra damage per arrow: +0.08 per level plus +0.3 per rank; halved for other bows.
     */
    public static double bonusDamage(int level, boolean spiritLine) {
        // Example: level 10 at rank 2 gives 0.8 + 0.6 = 1.4, or 0.7 for other bows.
        double base = 0.08 * level + 0.3 * CultivationData.rank(level);
        return spiritLine ? base : base / 2.0;
    }

    /** One infusion slot's bow arrow power. */
    public static String power(SpiritType type) {
        // This switch expression has no default, so every SpiritType must have a case. A new
        // constant without one will not compile.
        return switch (type) {
            case SPIRIT_FOX -> "Unseen Arrow: invisible and silent; monsters it hits can't find you";
            case SHADOW_WOLF -> "Ambush Arrow: bonus damage on unaware targets or while sneaking; blinds";
            case VENOM_SPIDER -> "Venom Arrow: poisons; level III+ leaves a poison cloud";
            case BLAZING_BOAR -> "Flame Arrow: sets targets ablaze; level III+ bursts into fire";
            case STONE_BEAR -> "Heavy Arrow: huge knockback, pierces through mobs, breaks shields";
            case SKY_WRAITH -> "Wind Arrow: flies straight without dropping; level III+ homes in";
            case THUNDER_RHINO -> "Thunder Arrow: lightning where it lands; level III+ chains to nearby foes";
            case FROST_LEOPARD -> "Frost Arrow: slows; level III+ freezes targets in place";
            case EMBER_DRAKE -> "Dragonfire Arrow: sets targets ablaze; level III+ bursts into dragonfire";
            case ABYSSAL_SQUID -> "Ink Arrow: blinds; level III+ bursts into an ink cloud that blinds and slows";
        };
    }

    /** Shared tooltip block for spirit bows and crossbows. */
    public static void appendTooltip(class_1799 stack, List<class_2561> tooltip, boolean crossbow, boolean relic) {
        // The relic line goes first, above the rank lines.
        if (relic) {
            tooltip.add(class_2561.method_43470("Heavenfall: fully drawn shots call down a rain of arrows where they land")
                    .method_27692(class_124.field_1065));
        }
        tooltip.add(class_2561.method_43470(crossbow
                ? "Soul-forged: loads faster and hits harder with every rank"
                : "Soul-forged: draws faster and hits harder with every rank").method_27692(class_124.field_1080));
        // Crossbows never shape soul arrows, so they drop that clause.
        tooltip.add(class_2561.method_43470("Gold: arrows fly straight for a while"
                + (crossbow ? "" : "; soul arrows when out of arrows")).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(crossbow
                ? "Black Gold: reloads itself after every shot"
                : "Legend: fully drawn shots fire 3 arrows").method_27692(class_124.field_1080));
        GearSpirits.appendTooltip(stack, tooltip, SpiritBows::power, "+0.3 arrow damage each");
    }
}
