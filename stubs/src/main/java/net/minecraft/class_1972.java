// Stand-in for Minecraft's BiomeKeys.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1972 {
    /** Every key below with the temperature of its biome, for the host's biome registry. */
    public static final Map<class_5321<class_1959>, Float> TEMPERATURES = new LinkedHashMap<>();

    public static final class_5321<class_1959> field_9451 = key("plains", 0.8F);
    public static final class_5321<class_1959> field_9455 = key("sunflower_plains", 0.8F);
    public static final class_5321<class_1959> field_35117 = key("snowy_plains", 0.0F);
    public static final class_5321<class_1959> field_9453 = key("ice_spikes", 0.0F);
    public static final class_5321<class_1959> field_9409 = key("forest", 0.7F);
    public static final class_5321<class_1959> field_9414 = key("flower_forest", 0.7F);
    public static final class_5321<class_1959> field_9412 = key("birch_forest", 0.6F);
    public static final class_5321<class_1959> field_35112 = key("old_growth_birch_forest", 0.6F);
    public static final class_5321<class_1959> field_9454 = key("snowy_taiga", -0.5F);
    public static final class_5321<class_1959> field_9449 = key("savanna", 2.0F);
    public static final class_5321<class_1959> field_34470 = key("meadow", 0.5F);
    public static final class_5321<class_1959> field_42720 = key("cherry_grove", 0.5F);
    public static final class_5321<class_1959> field_34471 = key("grove", -0.2F);
    public static final class_5321<class_1959> field_34472 = key("snowy_slopes", -0.3F);
    public static final class_5321<class_1959> field_34474 = key("frozen_peaks", -0.7F);
    public static final class_5321<class_1959> field_34475 = key("jagged_peaks", -0.7F);
    public static final class_5321<class_1959> field_35115 = key("stony_peaks", 1.0F);
    public static final class_5321<class_1959> field_9478 = key("snowy_beach", 0.05F);
    public static final class_5321<class_1959> field_9461 = key("nether_wastes", 2.0F);
    public static final class_5321<class_1959> field_23859 = key("basalt_deltas", 2.0F);
    public static final class_5321<class_1959> field_9442 = key("end_highlands", 0.5F);
    public static final class_5321<class_1959> field_9411 = key("the_end", 0.5F);

    /**
     * Each key also fills TEMPERATURES as its field is set; Minecraft's BiomeKeys only creates the
     * key.
     */
    private static class_5321<class_1959> key(String id, float temperature) {
        class_5321<class_1959> key = class_5321.method_29179(class_7924.field_41236, new class_2960("minecraft", id));
        TEMPERATURES.put(key, temperature);
        return key;
    }
}
