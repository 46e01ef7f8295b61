/*
 * Lists each Clan Artifact with its id, its Trinkets slot key, the minimum cultivation rank at
 * which it works, and its tooltip description. `requiredRank` is compared against the player's
 * rank by `Artifacts.active`. `slotName` turns the slot key into the short label shown in
 * tooltips.
 */
package com.dg.cultivation.artifact;

/**
 * Clan Artifacts: wearable, rank-gated trinkets with unique effects.
 */
public enum ArtifactKind {
    SOUL_JADE_PENDANT("soul_jade_pendant", "chest/necklace", 0,
            "+25% soul force from meditation"),
    SPIRIT_BINDING_RING("spirit_binding_ring", "hand/ring", 0,
            "Spirit abilities recover 15% faster"),
    WINDWALKER_SASH("windwalker_sash", "legs/belt", 1,
            "+40% flight time"),
    DEMON_FANG_NECKLACE("demon_fang_necklace", "chest/necklace", 1,
            "+25% damage to demon beasts, +15% spirit capture chance"),
    THUNDER_SEAL_RING("thunder_seal_ring", "hand/ring", 1,
            "Tribulation lightning deals 40% less damage"),
    DARK_GUILD_TOKEN("dark_guild_token", "legs/belt", 1,
            "+40% damage to the Dark Guild; warns you before an ambush"),
    GLORY_MEDALLION("glory_medallion", "legs/belt", 1,
            "+1 merit and +25% soul force from every mission"),
    PHOENIX_FEATHER("phoenix_feather", "chest/necklace", 2,
            "Cheats death once every 10 minutes, rising in flame"),
    STARSEER_MASK("starseer_mask", "head/face", 2,
            "Starred beasts and the Dark Guild nearby glow; doubles star luck around you"),
    SAGE_EMPEROR_RING("sage_emperor_ring", "hand/ring", 4,
            "+2 power to every spirit, abilities recover 25% faster");

    public final String id;
    /** Trinket slot key, "group/slot". */
    public final String slot;
    /**
     * Rank index the wearer must reach; below it the worn artifact has no effect.
     */
    public final int requiredRank;
    public final String description;

    ArtifactKind(String id, String slot, int requiredRank, String description) {
        this.id = id;
        this.slot = slot;
        this.requiredRank = requiredRank;
        this.description = description;
    }

    public String slotName() {
        // Every key other than the three listed, including "head/face", falls to "Face", so a new
        // slot key needs its own case.
        return switch (slot) {
            case "hand/ring" -> "Ring";
            case "chest/necklace" -> "Necklace";
            case "legs/belt" -> "Belt";
            default -> "Face";
        };
    }
}
