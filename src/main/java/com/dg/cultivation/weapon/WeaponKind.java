/*
 * Lists each weapon kind with an id string, the minimum cultivation rank, a per-rank bonus factor,
 * a description and an optional text naming where it is found. Techniques compares requiredRank
 * with the player's rank before allowing a technique and maps every constant to a Style.
 */
package com.dg.cultivation.weapon;

import org.jetbrains.annotations.Nullable;

/** All weapon types, their rank requirements and unique traits. */
public enum WeaponKind {
    /**
     * Arguments, in order: id, required rank, bonus per rank, description and found-in text; the
     * first six constants pass null for the last.
     */
    SPIRIT_STEEL("spirit_steel_sword", 0, 1.0f, "A cultivator's first blade. Grows with your rank.", null),
    SHADOWFANG("shadowfang_dagger", 0, 0.5f, "Double damage from behind or while invisible.", null),
    VENOMFANG("venomfang_blade", 0, 0.5f, "Strong poison. Withers too at Gold Rank.", null),
    EMBERFANG("emberfang_axe", 1, 1.0f, "Sets foes ablaze. Falling crits burst into flame.", null),
    EARTHSHAKER("earthshaker_maul", 2, 1.5f, "Crushing knockback. Use to slam the ground.", null),
    /**
     * Requires rank 4, the highest requirement here.
     */
    HEAVEN_SPLITTER("heaven_splitter", 4, 2.0f, "Use to unleash a soul wave that cuts through everything.", null),
    FROSTBITE("frostbite_edge", 0, 0.75f, "Freezes and slows whatever it cuts.", "igloos, shipwrecks and mineshafts"),
    MOONSHADOW("moonshadow_katana", 1, 1.0f, "+40% damage at night or in the dark.",
            "dungeons, mineshafts and ruined portals"),
    THUNDERCLAP("thunderclap_sabre", 2, 1.0f, "Every fourth hit calls down lightning.", "desert and jungle temples"),
    BLOODMOON("bloodmoon_cleaver", 2, 1.0f, "Hits harder the more wounded you are, up to double.",
            "mansions, outposts and bastions"),
    SOUL_REAPER("soul_reaper_scythe", 3, 1.5f, "Heals you for a quarter of the damage dealt. Kills give +50% soul force.",
            "ancient cities, strongholds, bastions and end cities");

    public final String id;
    /**
     * onKey refuses the technique while the player's rank is below this; 0 admits any non-negative
     * rank.
     */
    public final int requiredRank;
    public final float bonusPerRank;
    public final String description;
    /** Where this weapon can be found, or null. */
    public final @Nullable String foundIn;

    WeaponKind(String id, int requiredRank, float bonusPerRank, String description, @Nullable String foundIn) {
        this.id = id;
        this.requiredRank = requiredRank;
        this.bonusPerRank = bonusPerRank;
        this.description = description;
        this.foundIn = foundIn;
    }
}
