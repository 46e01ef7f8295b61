// Stand-in for Minecraft's ParticleTypes (vanilla particles).
package net.minecraft;

public class class_2398 {
    public static final class_2396<class_2390> field_11212 = new class_2396<>(new class_2960("minecraft", "dust"));
    public static final class_2396<class_2388> field_11217 = new class_2396<>(new class_2960("minecraft", "block"));
    public static final class_2400 field_11201 = register("heart");
    public static final class_2400 field_11204 = register("cloud");
    public static final class_2400 field_11205 = register("crit");
    public static final class_2400 field_11207 = register("end_rod");
    public static final class_2400 field_11208 = register("enchanted_hit");
    public static final class_2400 field_11211 = register("happy_villager");
    public static final class_2400 field_11214 = register("portal");
    public static final class_2400 field_11215 = register("enchant");
    public static final class_2400 field_11216 = register("dragon_breath");
    public static final class_2400 field_11220 = register("totem_of_undying");
    public static final class_2400 field_11227 = register("sweep_attack");
    public static final class_2400 field_11232 = register("dripping_water");
    public static final class_2400 field_11233 = register("squid_ink");
    public static final class_2400 field_11236 = register("explosion");
    public static final class_2400 field_11237 = register("large_smoke");
    public static final class_2400 field_11238 = register("bubble_pop");
    public static final class_2400 field_11239 = register("lava");
    public static final class_2400 field_11240 = register("flame");
    public static final class_2400 field_11241 = register("bubble_column_up");
    public static final class_2400 field_11249 = register("witch");
    public static final class_2400 field_11251 = register("smoke");
    public static final class_2400 field_17909 = register("flash");
    public static final class_2400 field_22246 = register("soul_fire_flame");
    public static final class_2400 field_22247 = register("ash");
    public static final class_2400 field_22248 = register("crimson_spore");
    public static final class_2400 field_23114 = register("soul");
    public static final class_2400 field_23190 = register("reverse_portal");
    public static final class_2400 field_27783 = register("small_flame");
    public static final class_2400 field_28013 = register("snowflake");
    public static final class_2400 field_28479 = register("glow_squid_ink");
    public static final class_2400 field_29642 = register("wax_on");
    public static final class_2400 field_29644 = register("electric_spark");
    public static final class_2400 field_38908 = register("sonic_boom");
    public static final class_2400 field_43379 = register("cherry_leaves");

    /**
     * Each call only builds a type holding its id; unlike Minecraft, nothing is put in the
     * particle registry and no always-show flag is kept.
     */
    private static class_2400 register(String id) {
        return new class_2400(new class_2960("minecraft", id));
    }
}
