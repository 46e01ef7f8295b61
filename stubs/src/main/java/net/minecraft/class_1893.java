// Stand-in for Minecraft's Enchantments (vanilla enchantments).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class class_1893 {
    static final Map<class_2960, class_1887> BY_ID = new LinkedHashMap<>();
    static final Map<class_1887, class_2960> IDS = new LinkedHashMap<>();

    private static final Predicate<class_1792> ARMOR = i -> i instanceof class_1738;
    private static final Predicate<class_1792> HEAD = i -> i instanceof class_1738 a && a.method_7685() == class_1304.field_6169;
    private static final Predicate<class_1792> FEET = i -> i instanceof class_1738 a && a.method_7685() == class_1304.field_6166;
    private static final Predicate<class_1792> LEGS = i -> i instanceof class_1738 a && a.method_7685() == class_1304.field_6172;
    private static final Predicate<class_1792> SWORD = i -> i instanceof class_1829;
    private static final Predicate<class_1792> SWORD_OR_AXE = i -> i instanceof class_1829 || i instanceof class_1743;
    private static final Predicate<class_1792> DIGGER = i -> i instanceof class_1831 && !(i instanceof class_1829);
    private static final Predicate<class_1792> BOW = i -> i instanceof class_1753;
    private static final Predicate<class_1792> CROSSBOW = i -> i instanceof class_1764;
    private static final Predicate<class_1792> TRIDENT = i -> i == class_1802.field_8547;
    private static final Predicate<class_1792> BREAKABLE = class_1792::method_7846;
    private static final Predicate<class_1792> NONE = i -> false;

    public static final class_1887 field_9111 = register("protection", 4, ARMOR, "protection", false, false);
    public static final class_1887 field_9095 = register("fire_protection", 4, ARMOR, "protection", false, false);
    public static final class_1887 field_9129 = register("feather_falling", 4, FEET, null, false, false);
    public static final class_1887 field_9107 = register("blast_protection", 4, ARMOR, "protection", false, false);
    public static final class_1887 field_9096 = register("projectile_protection", 4, ARMOR, "protection", false, false);
    public static final class_1887 field_9127 = register("respiration", 3, HEAD, null, false, false);
    public static final class_1887 field_9105 = register("aqua_affinity", 1, HEAD, null, false, false);
    public static final class_1887 field_9097 = register("thorns", 3, ARMOR, null, false, false);
    public static final class_1887 field_9128 = register("depth_strider", 3, FEET, "water_walk", false, false);
    public static final class_1887 field_9122 = register("frost_walker", 2, FEET, "water_walk", true, false);
    /**
     * The game's binding curse fits any wearable, such as carved pumpkins and elytra, not only
     * armor.
     */
    public static final class_1887 field_9113 = register("binding_curse", 1, ARMOR, null, true, true);
    public static final class_1887 field_23071 = register("soul_speed", 3, FEET, null, true, false);
    public static final class_1887 field_38223 = register("swift_sneak", 3, LEGS, null, true, false);
    public static final class_1887 field_9118 = register("sharpness", 5, SWORD_OR_AXE, "damage", false, false);
    public static final class_1887 field_9123 = register("smite", 5, SWORD_OR_AXE, "damage", false, false);
    public static final class_1887 field_9112 = register("bane_of_arthropods", 5, SWORD_OR_AXE, "damage", false, false);
    public static final class_1887 field_9121 = register("knockback", 2, SWORD, null, false, false);
    public static final class_1887 field_9124 = register("fire_aspect", 2, SWORD, null, false, false);
    public static final class_1887 field_9110 = register("looting", 3, SWORD, null, false, false);
    public static final class_1887 field_9115 = register("sweeping", 3, SWORD, null, false, false);
    /**
     * The game also lets shears take efficiency.
     */
    public static final class_1887 field_9131 = register("efficiency", 5, DIGGER, null, false, false);
    public static final class_1887 field_9099 = register("silk_touch", 1, DIGGER, "harvest", false, false);
    public static final class_1887 field_9119 = register("unbreaking", 3, BREAKABLE, null, false, false);
    public static final class_1887 field_9130 = register("fortune", 3, DIGGER, "harvest", false, false);
    public static final class_1887 field_9103 = register("power", 5, BOW, null, false, false);
    public static final class_1887 field_9116 = register("punch", 2, BOW, null, false, false);
    public static final class_1887 field_9126 = register("flame", 1, BOW, null, false, false);
    public static final class_1887 field_9125 = register("infinity", 1, BOW, "infinity_mending", false, false);
    /**
     * Fits no item here; the game's luck of the sea and lure go on fishing rods.
     */
    public static final class_1887 field_9114 = register("luck_of_the_sea", 3, NONE, null, false, false);
    public static final class_1887 field_9100 = register("lure", 3, NONE, null, false, false);
    public static final class_1887 field_9120 = register("loyalty", 3, TRIDENT, "riptide", false, false);
    public static final class_1887 field_9106 = register("impaling", 5, TRIDENT, null, false, false);
    public static final class_1887 field_9104 = register("riptide", 3, TRIDENT, "riptide", false, false);
    /**
     * The game's riptide also excludes channeling; here only loyalty and riptide share a group.
     */
    public static final class_1887 field_9117 = register("channeling", 1, TRIDENT, null, false, false);
    public static final class_1887 field_9108 = register("multishot", 1, CROSSBOW, "multishot_piercing", false, false);
    public static final class_1887 field_9098 = register("quick_charge", 3, CROSSBOW, null, false, false);
    public static final class_1887 field_9132 = register("piercing", 4, CROSSBOW, "multishot_piercing", false, false);
    public static final class_1887 field_9101 = register("mending", 1, BREAKABLE, "infinity_mending", true, false);
    /**
     * The game's vanishing curse also fits some items that cannot break, such as compasses.
     */
    public static final class_1887 field_9109 = register("vanishing_curse", 1, BREAKABLE, null, true, true);

    private static class_1887 register(String name, int maxLevel, Predicate<class_1792> target, String group, boolean treasure, boolean curse) {
        class_1887 e = new class_1887(name, maxLevel, target, group, treasure, curse);
        class_2960 id = new class_2960("minecraft", name);
        BY_ID.put(id, e);
        IDS.put(e, id);
        return e;
    }
}
