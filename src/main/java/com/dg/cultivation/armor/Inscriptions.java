/*
 * Reads and writes a spirit inscription, a spirit type and a power, in a named NBT compound on an
 * armor stack, and turns the inscriptions on a living entity's four armor slots into per-spirit
 * totals. `tick` turns those totals into three persistent attribute modifiers with fixed UUIDs, so
 * each recompute replaces the previous value instead of stacking. `dodge`, `fallMultiplier` and
 * `onHurt` recompute the totals on demand whenever they are called. `effect` and `appendTooltip`
 * supply the text shown on inscribed stacks.
 */
package com.dg.cultivation.armor;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * Spirit inscriptions: a Spirit Crystal forged into an armor piece imprints
 * that Spirit's power. Each inscribed piece grants the spirit's passive; the
 * stacking attribute modifiers are recomputed every second server-side.
 * Stored on an ItemStack NBT compound.
 */
public final class Inscriptions {
    /**
     * Name of the sub-compound holding the "Spirit" id and "Power" int; `get` and `set` must agree
     * on it.
     */
    private static final String KEY = "DGInscription";

    /**
     * Fixed modifier ids let `setModifier` find and overwrite the same modifier every second
     * rather than adding a new one.
     */
    private static final UUID SPEED_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f30");
    private static final UUID TOUGHNESS_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f13");
    private static final UUID HEALTH_ID = UUID.fromString("6f0d3c55-5a54-4a8e-9a7e-1c1b2d3e4f14");

    /**
     * The four armor equipment slots that `worn` scans; hand slots never count.
     */
    private static final class_1304[] ARMOR = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    private Inscriptions() {
    }

    public record Inscription(SpiritType type, int power) {
    }

    @Nullable
    public static Inscription get(class_1799 stack) {
        // Only stacks whose item is a `class_1738` can carry an inscription, even if the compound
        // is present.
        if (!(stack.method_7909() instanceof class_1738)) {
            return null;
        }
        class_2487 nbt = stack.method_7941(KEY);
        if (nbt == null) {
            return null;
        }
        // An unknown spirit id yields no inscription. A missing or zero "Power" is read as 1 by
        // the `max`.
        SpiritType type = SpiritType.byId(nbt.method_10558("Spirit"));
        return type == null ? null : new Inscription(type, Math.max(1, nbt.method_10550("Power")));
    }

    public static void set(class_1799 stack, SpiritType type, int power) {
        // Overwrites any earlier inscription's keys in the same compound, so re-inscribing
        // replaces rather than adds.
        class_2487 nbt = stack.method_7911(KEY);
        nbt.method_10582("Spirit", type.id);
        nbt.method_10569("Power", power);
    }

    /** Sum of inscription "amount" (power adds a little) per spirit across worn armor. */
    private static Map<SpiritType, Double> worn(class_1309 entity) {
        Map<SpiritType, Double> totals = new EnumMap<>(SpiritType.class);
        for (class_1304 slot : ARMOR) {
            Inscription ins = get(entity.method_6118(slot));
            if (ins != null) {
                // Each piece adds 1 plus 0.15 per power above 1, summed per spirit: a power-1 and
                // a power-3 Shadow Wolf piece give 1.0 + 1.3 = 2.3.
                totals.merge(ins.type(), 1.0 + 0.15 * (ins.power() - 1), Double::sum);
            }
        }
        return totals;
    }

    private static double amount(class_1309 entity, SpiritType type) {
        return worn(entity).getOrDefault(type, 0.0);
    }

    /** Recompute the persistent stacking modifiers once a second. */
    public static void tick(class_3222 player) {
        // Runs on every 20th tick of the player's age counter, so modifiers can lag an armor
        // change by up to a second.
        if (player.field_6012 % 20 != 0) {
            return;
        }
        Map<SpiritType, Double> w = worn(player);
        // Speed bonus is 3% per stacked amount, e.g. 2.3 gives 0.069. With no Shadow Wolf pieces
        // the amount is 0, which zeroes the modifier.
        Cultivation.setModifier(player, class_5134.field_23719, SPEED_ID,
                "Shadow Wolf inscription", 0.03 * w.getOrDefault(SpiritType.SHADOW_WOLF, 0.0),
                class_1322.class_1323.field_6330);
        // Ember Drake shares the toughness bonus with Stone Bear, 1 point per summed amount.
        Cultivation.setModifier(player, class_5134.field_23725, TOUGHNESS_ID,
                "Stone Bear inscription", 1.0 * (w.getOrDefault(SpiritType.STONE_BEAR, 0.0)
                        + w.getOrDefault(SpiritType.EMBER_DRAKE, 0.0)),
                class_1322.class_1323.field_6328);
        // Each Thunder Rhino amount adds 2 max health.
        Cultivation.setModifier(player, class_5134.field_23716, HEALTH_ID,
                "Thunder Rhino inscription", 2.0 * w.getOrDefault(SpiritType.THUNDER_RHINO, 0.0),
                class_1322.class_1323.field_6328);
        // Lowering the health modifier can leave current health above the new maximum, so it is
        // clamped down here.
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    /** Spirit Fox: a chance to dodge an incoming hit (3% per stack). */
    public static float dodge(class_1657 player) {
        // Four power-1 Spirit Fox pieces give 0.12; higher power raises it past 3% per piece.
        return (float) (0.03 * amount(player, SpiritType.SPIRIT_FOX));
    }

    /** Sky Wraith: reduction to fall damage (15% per stack). */
    public static double fallMultiplier(class_1657 player) {
        // Floored at 0.2, so fall damage is never fully negated: an amount of 6 would give 0.1 and
        // is raised to 0.2.
        return Math.max(0.2, 1.0 - 0.15 * amount(player, SpiritType.SKY_WRAITH));
    }

    /** On-hurt strikes: venom, blaze, ink and frost retaliate against the attacker. */
    public static void onHurt(class_1657 player, class_1282 source) {
        // Retaliates only when the attacker is a living entity that dealt the hit directly (the
        // direct source equals the attacker) and is not the player themself.
        if (!(source.method_5529() instanceof class_1309 attacker) || source.method_5526() != attacker
                || attacker == player) {
            return;
        }
        double venom = amount(player, SpiritType.VENOM_SPIDER);
        double blaze = amount(player, SpiritType.BLAZING_BOAR) + amount(player, SpiritType.EMBER_DRAKE);
        if (venom > 0) {
            // Duration is 40 ticks per amount, truncated (2.3 gives 92). The amplifier rises to 1
            // once the amount reaches 3.
            attacker.method_37222(new class_1293(class_1294.field_5899, (int) (40 * venom),
                    venom >= 3 ? 1 : 0), player);
        }
        if (blaze > 0) {
            // Rounded up, so an amount of 1.15 burns for 3.
            attacker.method_5639((int) Math.ceil(2 * blaze));
        }
        double ink = amount(player, SpiritType.ABYSSAL_SQUID);
        if (ink > 0) {
            attacker.method_37222(new class_1293(class_1294.field_5919, (int) (30 * ink), 0), player);
        }
        double frost = amount(player, SpiritType.FROST_LEOPARD);
        if (frost > 0) {
            // Same shape as venom but 30 ticks per amount: amplifier 1 from an amount of 3.
            attacker.method_37222(new class_1293(class_1294.field_5909, (int) (30 * frost),
                    frost >= 3 ? 1 : 0), player);
        }
    }

    public static String effect(SpiritType type) {
        return switch (type) {
            case SHADOW_WOLF -> "+3% speed";
            case VENOM_SPIDER -> "poisons attackers";
            case BLAZING_BOAR -> "sets attackers on fire";
            case STONE_BEAR -> "+1 armor toughness";
            case SPIRIT_FOX -> "+3% dodge chance";
            case SKY_WRAITH -> "-15% fall damage";
            case THUNDER_RHINO -> "+2 max health";
            case FROST_LEOPARD -> "slows attackers";
            case EMBER_DRAKE -> "sets attackers on fire, +1 armor toughness";
            case ABYSSAL_SQUID -> "blinds attackers with ink";
        };
    }

    public static void appendTooltip(class_1799 stack, List<class_2561> lines) {
        Inscription ins = get(stack);
        if (ins == null) {
            return;
        }
        SpiritType t = ins.type();
        // Inserts just after the first existing line when there is one, otherwise at the start.
        // The second line goes at index 2, or at the end of a shorter list, so both stay in order.
        lines.add(Math.min(1, lines.size()),
                class_2561.method_43470("Inscribed: " + Spirits.title(t, ins.power()) + " (power " + ins.power() + ")")
                        .method_27694(s -> s.method_36139(t.color)));
        lines.add(Math.min(2, lines.size()),
                class_2561.method_43470("  " + effect(t) + (ins.power() > 1 ? ", stronger with power" : ""))
                        .method_27692(class_124.field_1080));
    }
}
