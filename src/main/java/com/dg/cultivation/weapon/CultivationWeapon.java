/*
 * Builds the tooltip lines for cultivation weapons, reached from each item's tooltip override. The
 * stack-aware appendTooltip adds the lines fixed by the kind first, then the metal's share of
 * cultivation power and its rank cap, then spirit lines from GearSpirits, using spiritPower as the
 * describer.
 */
package com.dg.cultivation.weapon;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.SpiritType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/** Shared tooltip behavior for all cultivation tools and weapons. */
public interface CultivationWeapon {

    WeaponKind kind();

    /** For the tooltip: summary of what a spirit type adds to a weapon's hits. */
    static String spiritPower(SpiritType type) {
        // As a switch expression over the enum with no default branch, it must name every
        // SpiritType constant to compile, so a new spirit type needs its own line here.
        return switch (type) {
            case SHADOW_WOLF -> "more damage to foes not fighting you";
            case VENOM_SPIDER -> "poisons";
            case BLAZING_BOAR -> "sets foes on fire";
            case FROST_LEOPARD -> "chills and slows; level IV+ may freeze foes";
            case EMBER_DRAKE -> "scorches with dragonfire (+0.25 damage per level), sets foes on fire";
            case STONE_BEAR -> "slows and pushes foes back";
            case SPIRIT_FOX -> "chance of a double-damage strike";
            case SKY_WRAITH -> "lifts foes into the air";
            case THUNDER_RHINO -> "chance to call lightning";
            case ABYSSAL_SQUID -> "blinds with ink; hits harder in water (+6% per level)";
        };
    }

    static void appendTooltip(class_1799 stack, WeaponKind kind, List<class_2561> tooltip) {
        appendTooltip(kind, tooltip);

        // A null cap rank is treated as the netherite case with no rank limit; any other value is
        // printed as the highest rank at which the metal still channels power.
        String cap = CultivationData.materialCapRank(stack.method_7909());
        // Turns the power fraction into a whole percent, e.g. 0.755 gives round(75.5) = 76.
        int bonus = (int) Math.round(CultivationData.materialPower(stack.method_7909()) * 100.0);
        tooltip.add(class_2561.method_43470(cap == null
                ? "Netherite: channels " + bonus + "% of your cultivation, at any rank"
                : "Its metal channels " + bonus + "% of your cultivation, up to "
                + cap + " Rank").method_27692(class_124.field_1062));

        // GearSpirits writes the spirit lines, given spiritPower to describe each type and a
        // per-spirit damage note.
        GearSpirits.appendTooltip(stack, tooltip, CultivationWeapon::spiritPower, "+0.5 damage each");
    }

    static void appendTooltip(WeaponKind kind, List<class_2561> tooltip) {
        // A non-null foundIn marks the kind as a relic, adding a header line here and a location
        // line at the end.
        if (kind.foundIn != null) {
            tooltip.add(class_2561.method_43470("Ancient relic").method_27695(class_124.field_1065, class_124.field_1056));
        }
        tooltip.add(class_2561.method_43470(kind.description).method_27692(class_124.field_1080));
        // Prints whole values without a decimal point: 2.0 shows as "2", while 1.5 stays "1.5".
        String bonus = kind.bonusPerRank == (int) kind.bonusPerRank
                ? String.valueOf((int) kind.bonusPerRank) : String.valueOf(kind.bonusPerRank);
        tooltip.add(class_2561.method_43470("+" + bonus + " damage per rank, plus cultivated weapon mastery")
                .method_27692(class_124.field_1077));
        Techniques.Style style = Techniques.style(kind);
        tooltip.add(class_2561.method_43470("Technique (").method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43472("key.dgcultivation.technique").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("): " + style.name).method_27692(class_124.field_1065)));
        tooltip.add(class_2561.method_43470(style.description + " (" + style.cooldownSeconds + "s)")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Every 4th hit in a row: combo finisher").method_27692(class_124.field_1080));
        // requiredRank is used as an index into RANKS, so it must lie within that array's bounds
        // or this line throws.
        tooltip.add(class_2561.method_43470("Requires " + CultivationData.RANKS[kind.requiredRank] + " Rank")
                .method_27692(class_124.field_1063));
        if (kind.foundIn != null) {
            tooltip.add(class_2561.method_43470("Found in " + kind.foundIn).method_27692(class_124.field_1063));
        }
    }
}
