/*
 * Defines the fixed set of spirit kinds, each carrying its identifier, display name, chat color,
 * minimum rank, ability name, cooldown and two description strings. Two static helpers support it:
 * a lookup from a stored id back to a constant, and a level-to-Roman-numeral formatter for
 * display.
 */
package com.dg.cultivation.spirit;

public enum SpiritType {
    /**
     * Constructor arguments in order: id, display name, RGB color, minimum rank, ability name,
     * cooldown in seconds, passive description, active description.
     */
    SHADOW_WOLF("shadow_wolf", "Shadow Wolf", 0x9B6BE0, 0, "Shadow Step", 30, "+10% speed; night vision in beast form", "Vanish and dash forward"),
    VENOM_SPIDER("venom_spider", "Venom Spider", 0x7CD63A, 0, "Venom Cloud", 20, "Immune to poison, your hits poison", "Release a poison cloud around you"),
    BLAZING_BOAR("blazing_boar", "Blazing Boar", 0xF07A28, 1, "Flame Burst", 15, "Fire resistance, your hits ignite", "Hurl a volley of fireballs"),
    STONE_BEAR("stone_bear", "Stone Bear", 0xB5AFA4, 1, "Stone Skin", 30, "+4 armor, knockback resistance", "Harden into stone and shrug off damage"),
    SPIRIT_FOX("spirit_fox", "Spirit Fox", 0xF2A6E8, 1, "Charm", 20, "15% chance to dodge attacks", "Bewitch nearby monsters into fighting each other"),
    SKY_WRAITH("sky_wraith", "Sky Wraith", 0x8FE3F0, 1, "Wind Leap", 10, "Half fall damage, +50% flight time", "Launch into the sky and glide down"),
    THUNDER_RHINO("thunder_rhino", "Thunder Rhino", 0xF5E04A, 2, "Thunder Charge", 12, "+2 attack damage, heavy knockback", "Charge forward, bowling over everything in your path"),
    FROST_LEOPARD("frost_leopard", "Frost Leopard", 0x6FB8FF, 1, "Ice Prison", 18, "Never freeze, walk on powder snow, your hits slow", "Freeze nearby enemies in a burst of ice"),
    EMBER_DRAKE("ember_drake", "Ember Drake", 0xE0482A, 2, "Dragon's Breath", 14, "Fire resistance; +15% damage in the Draconic Ruins", "Breathe a cone of dragonfire before you"),
    ABYSSAL_SQUID("abyssal_squid", "Abyssal Squid", 0x5440A0, 1, "Ink Cloud", 18, "Swim faster", "Burst a cloud of ink: foes lose you, slowed and blinded, while you dart away");

    /**
     * This is the key byId compares against, using exact, case-sensitive String.equals.
     */
    public final String id;
    public final String displayName;
    /**
     * Read elsewhere as a chat text color, for example FROST_LEOPARD's when Ice Prison reports a
     * shatter.
     */
    public final int color;          // RGB, for chat styling
    public final int minRank;        // minimum rank
    public final String abilityName;
    public final int cooldownSeconds;
    public final String passive;
    public final String active;

    /**
     * roman has numerals for levels 1 through this value.
     */
    public static final int MAX_LEVEL = 5;

    SpiritType(String id, String displayName, int color, int minRank, String abilityName,
               int cooldownSeconds, String passive, String active) {
        this.id = id; this.displayName = displayName; this.color = color; this.minRank = minRank;
        this.abilityName = abilityName; this.cooldownSeconds = cooldownSeconds;
        this.passive = passive; this.active = active;
    }

    /**
     * Any level outside 2 to 5 falls to the default, so roman(0), roman(-1) and roman(7) all
     * return "I".
     */
    public static String roman(int level) {
        return switch (level) { case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V"; default -> "I"; };
    }

    /**
     * Scans values() in declaration order and returns null when nothing matches; a null id also
     * yields null, since equals(null) is false.
     */
    public static SpiritType byId(String id) {
        for (SpiritType t : values()) if (t.id.equals(id)) return t;
        return null;
    }
}
