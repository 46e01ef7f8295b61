// Stand-in for Minecraft's TreeConfiguredFeatures (keys of the vanilla tree features).
package net.minecraft;

public class class_6808 {
    public static final class_5321<class_2975<?, ?>> field_35905 = of("oak");
    public static final class_5321<class_2975<?, ?>> field_35907 = of("birch");
    public static final class_5321<class_2975<?, ?>> field_35912 = of("fancy_oak");

    private static class_5321<class_2975<?, ?>> of(String id) { return class_5321.method_29179(class_7924.field_41239, new class_2960("minecraft", id)); }
}
