package com.dg.cultivation.spirit;

import java.util.function.Function;

import net.minecraft.class_1657;

/**
 * Per-spirit fusion size. {@link #full} is how big each spirit makes you; {@link #scale}
 * grows that with the spirit's level. {@link #of} gives the current scale of a player,
 * using the lookup the client registers in {@link #clientScale}.
 */
public final class FusionSize {
    private FusionSize() {
    }

    /** Full-size factor for each spirit (level 5). */
    public static float full(SpiritType type) {
        // No default branch: every SpiritType must be listed or this fails to compile; a null type
        // throws.
        return switch (type) {
            case SHADOW_WOLF -> 1.00f;   // sleek
            case VENOM_SPIDER -> 0.85f;  // low and squat — easy to fit in tight gaps
            case BLAZING_BOAR -> 1.00f;
            case STONE_BEAR -> 1.25f;    // big and heavy
            case SPIRIT_FOX -> 1.00f;    // standard — good all-rounder
            case SKY_WRAITH -> 1.00f;
            case THUNDER_RHINO -> 1.35f; // heaviest / biggest
            case FROST_LEOPARD -> 1.00f;
            case EMBER_DRAKE -> 1.15f;   // big, like a young dragon
            case ABYSSAL_SQUID -> 1.00f;
        };
    }

    /** Grows from a modest part of the size change at level 1 up to {@link #full} at level 5. */
    public static float scale(SpiritType type, int level) {
        // Level is clamped to 1..5; e.g. Thunder Rhino at level 3: 1 + 0.35*0.7 = 1.245, Venom
        // Spider at level 1: 1 − 0.15*0.4 = 0.94.
        float t = 0.40f + 0.15f * (Math.max(1, Math.min(5, level)) - 1); // L1=0.4 … L5=1.0
        return 1.0f + (full(type) - 1.0f) * t;
    }

    /**
     * The scale factor for {@code player}'s current fused form. On a client it comes from
     * {@link #clientScale}; on the server it's derived. 1 when not fused.
     */
    public static float of(class_1657 player) {
        try {
            if (player.method_37908() == null) return 1f;
            // Uses whatever the client registered in clientScale; until then the default returns
            // 1.
            if (player.method_37908().field_9236) return clientScale.apply(player);
            SpiritType type = Fusion.fused(player);
            return type == null ? 1f : scale(type, Spirits.level(player, type));
        } catch (RuntimeException e) {
            // Never let a size query crash.
            return 1f;
        }
    }

    /** Client hook: registered by the client to read the synced fused-scale for a player. */
    public static Function<class_1657, Float> clientScale = p -> 1f;
}
