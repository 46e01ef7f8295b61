/*
 * Shared behaviour for soul-forged tools: static helpers that tell whether a stack carries
 * spirits, map each spirit type to its power text, compute the rank-scaled mining speed and build
 * the tooltip. Spirit data is read through GearSpirits and rank data through CultivationData, so
 * the interface keeps no state of its own.
 */
package com.dg.cultivation.tool;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.SpiritType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/** A soul-forged spirit tool: it mines faster with every cultivation rank and carries spirit powers. */
public interface SoulTool {
    String INFUSION_KEY = "DGInfusion";
    /**
     * Also indexes CultivationData.RANKS in the tooltip, so it must stay below that array's
     * length.
     */
    int DIAMOND_TIER_RANK = 2; // rank index from which the tool harvests at diamond tier

    /**
     * True when the stack carries at least one spirit of any type; it does not check that the item
     * is a SoulTool.
     */
    static boolean infused(class_1799 stack) {
        return !GearSpirits.spirits(stack).isEmpty();
    }

    static boolean infusedWith(class_1799 stack, SpiritType type) {
        // The item check comes first, so a spirit on non-tool gear does not count as a tool power;
        // both conditions must hold.
        return stack.method_7909() instanceof SoulTool && GearSpirits.has(stack, type);
    }

    static String power(SpiritType type) {
        // A switch over every SpiritType with no default, so adding a spirit type fails to compile
        // until its power text is added here.
        return switch (type) {
            case VENOM_SPIDER -> "Silkweave: blocks drop themselves (silk touch)";
            case BLAZING_BOAR -> "Smelting: drops come out smelted";
            case STONE_BEAR -> "Earthbreaker: bigger holes per level (1x2 up to 3x3x3), bigger trees, wider tilling. Sneak for one block";
            case SPIRIT_FOX -> "Fox's Fortune: Fortune (I-III by level)";
            case SHADOW_WOLF -> "Fetch: what you mine goes straight to your inventory, XP straight to you; a magnet pulls in loose items 2/4/6/9/12 blocks around (levels I-V), lingering 3s; from level III, just holding it vacuums up items on the floor (sneak to pause)";
            case SKY_WRAITH -> "Windworn: Unbreaking (I-IV by level); at level V it never wears out";
            case ABYSSAL_SQUID -> "Tide Delver: no slowdown mining underwater, +10% speed there per level; from level III none while swimming either";
            case FROST_LEOPARD -> "Frost Edge: Efficiency (I-V by level)";
            case THUNDER_RHINO -> "Veinbreaker: breaks 8 to 64 ores of a vein by level. Sneak to mine one block";
            case EMBER_DRAKE -> "Dragon's Hoard: stone and ores may turn up spirit stones; from level III ores sometimes drop double";
        };
    }

    /** +8% per level, compounded by a 25% step for each cultivation rank. */
    static float rankSpeed(int level) {
        // The level bonus is linear and the rank factor exponential; for example, level 5 with
        // rank(5) returning 2 gives 1.4 × 1.5625 ≈ 2.19.
        return (float) ((1.0 + 0.08 * level) * Math.pow(1.25, CultivationData.rank(level)));
    }

    static void appendTooltip(class_1799 stack, List<class_2561> tooltip) {
        tooltip.add(class_2561.method_43470("Soul-forged: mines faster with every rank").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Diamond-tier harvesting from " + CultivationData.RANKS[DIAMOND_TIER_RANK] + " Rank")
                .method_27692(class_124.field_1080));
        // Spirit lines come last, each spirit's text taken from power, with the per-level speed
        // note passed in.
        GearSpirits.appendTooltip(stack, tooltip, SoulTool::power, "+8% mining speed each");
    }
}
