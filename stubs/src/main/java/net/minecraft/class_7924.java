// Stand-in for Minecraft's RegistryKeys.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_4158>> field_41212 = class_5321.method_29180(new class_2960("minecraft", "point_of_interest_type"));
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(new class_2960("minecraft", "dimension"));
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.method_29180(new class_2960("minecraft", "worldgen/biome"));
    public static final class_5321<class_2378<class_2975<?, ?>>> field_41239 = class_5321.method_29180(new class_2960("minecraft", "worldgen/configured_feature"));
    public static final class_5321<class_2378<class_6796>> field_41245 = class_5321.method_29180(new class_2960("minecraft", "worldgen/placed_feature"));
    public static final class_5321<class_2378<class_3195>> field_41246 = class_5321.method_29180(new class_2960("minecraft", "worldgen/structure"));
}
