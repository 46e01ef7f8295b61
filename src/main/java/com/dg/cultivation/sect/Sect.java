package com.dg.cultivation.sect;

import net.minecraft.class_124;

import org.jetbrains.annotations.Nullable;

/**
 * The sects a cultivator can join, each with its chat color and robe color.
 */
public enum Sect {
    /**
     * Robe values are 0xRRGGBB colours.
     */
    HOLY_ORCHID("holy_orchid", "Holy Orchid Institute", class_124.field_1075, 0xCFE8FF),
    SNOW_WIND("snow_wind", "Snow Wind Sect", class_124.field_1068, 0xE8F4FF),
    HEAVENLY_SWORD("heavenly_sword", "Heavenly Sword Sect", class_124.field_1080, 0xB8BCC8),
    CLOUD_PAVILION("cloud_pavilion", "Cloud Pavilion", class_124.field_1076, 0xF0E8FF),
    AZURE_SKY("azure_sky", "Azure Sky Sect", class_124.field_1078, 0x3A6EC8),
    DIVINE_PHOENIX("divine_phoenix", "Divine Phoenix Hall", class_124.field_1065, 0xD04020),
    JADE_RIVER("jade_river", "Jade River Clan", class_124.field_1060, 0x3AA070);

    /**
     * Stable key matched by byId. Changing it orphans stored references to the sect.
     */
    public final String id;
    public final String displayName;
    public final class_124 color;
    public final int robe;

    Sect(String id, String displayName, class_124 color, int robe) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
        this.robe = robe;
    }

    /** Whether this sect has a generated home city. Only the Holy Orchid Institute does. */
    public boolean hasCity() {
        return this == HOLY_ORCHID;
    }

    @Nullable
    public static Sect byId(String id) {
        // Returns null for an unknown id.
        for (Sect s : values()) if (s.id.equals(id)) return s;
        return null;
    }

    /** Reverse lookup by {@link #displayName}. */
    @Nullable
    public static Sect byName(@Nullable String name) {
        if (name == null) return null;
        for (Sect s : values()) if (s.displayName.equals(name)) return s;
        return null;
    }

    // --- Sect rank tiers: contribution thresholds and their titles ---
    public static final int[] RANK_AT = {0, 30, 100, 250};
    public static final String[] RANKS = {"Outer Disciple", "Inner Disciple", "Core Disciple", "Sect Elder"};

    /**
     * Returns the highest tier whose threshold is met. For example, 120 gives 2, Core Disciple.
     * Values below 0 fall back to 0.
     */
    public static int rank(int contribution) {
        int r = 0;
        for (int i = 0; i < RANK_AT.length; i++) if (contribution >= RANK_AT[i]) r = i;
        return r;
    }
}
