// Stand-in for Minecraft's StatusEffects (vanilla effects).
package net.minecraft;

public class class_1294 {
    /**
     * Only regeneration, poison and wither act per tick here, and no effect carries attribute
     * modifiers, unlike Minecraft, where speed, strength and others change attributes and hunger
     * adds exhaustion.
     */
    public static final class_1291 field_5904 = register("speed", class_4081.field_18271, 0x7CAFC6);
    public static final class_1291 field_5909 = register("slowness", class_4081.field_18272, 0x5A6C81);
    public static final class_1291 field_5917 = register("haste", class_4081.field_18271, 0xD9C043);
    public static final class_1291 field_5901 = register("mining_fatigue", class_4081.field_18272, 0x4A4217);
    public static final class_1291 field_5910 = register("strength", class_4081.field_18271, 0x932423);
    public static final class_1291 field_5913 = register("jump_boost", class_4081.field_18271, 0x22FF4C);
    public static final class_1291 field_5916 = register("nausea", class_4081.field_18272, 0x551D4A);
    public static final class_1291 field_5924 = register("regeneration", new Ticking(class_4081.field_18271, 0xCD5CAB, 50) {
        @Override public void method_5572(class_1309 entity, int amplifier) {
            if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
        }
    });
    public static final class_1291 field_5907 = register("resistance", class_4081.field_18271, 0x99453A);
    public static final class_1291 field_5918 = register("fire_resistance", class_4081.field_18271, 0xE49A3A);
    public static final class_1291 field_5923 = register("water_breathing", class_4081.field_18271, 0x2E5299);
    public static final class_1291 field_5905 = register("invisibility", class_4081.field_18271, 0x7F8392);
    public static final class_1291 field_5919 = register("blindness", class_4081.field_18272, 0x1F1F23);
    public static final class_1291 field_5925 = register("night_vision", class_4081.field_18271, 0x1F1FA1);
    public static final class_1291 field_5903 = register("hunger", class_4081.field_18272, 0x587653);
    public static final class_1291 field_5911 = register("weakness", class_4081.field_18272, 0x484D48);
    public static final class_1291 field_5899 = register("poison", new Ticking(class_4081.field_18272, 0x4E9331, 25) {
        @Override public void method_5572(class_1309 entity, int amplifier) {
            if (entity.method_6032() > 1.0F) entity.method_5643(entity.method_48923().method_48831(), 1.0F);
        }
    });
    public static final class_1291 field_5920 = register("wither", new Ticking(class_4081.field_18272, 0x352A27, 40) {
        @Override public void method_5572(class_1309 entity, int amplifier) {
            entity.method_5643(entity.method_48923().method_48832(), 1.0F);
        }
    });
    public static final class_1291 field_5898 = register("absorption", class_4081.field_18271, 0x2552A5);
    public static final class_1291 field_5912 = register("glowing", class_4081.field_18273, 0x94A061);
    public static final class_1291 field_5902 = register("levitation", class_4081.field_18272, 0xCEFFFF);
    public static final class_1291 field_5926 = register("luck", class_4081.field_18271, 0x339900);
    public static final class_1291 field_5906 = register("slow_falling", class_4081.field_18271, 0xFFEFD1);
    public static final class_1291 field_5900 = register("dolphins_grace", class_4081.field_18271, 0x88A3BE);
    /**
     * Minecraft also registers effects absent from this list, such as instant_health, health_boost
     * and saturation.
     */
    public static final class_1291 field_38092 = register("darkness", class_4081.field_18272, 0x292721);

    private static class_1291 register(String id, class_4081 category, int color) {
        return register(id, new class_1291(category, color));
    }

    private static class_1291 register(String id, class_1291 effect) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960("minecraft", id), effect);
    }

    private static class Ticking extends class_1291 {
        private final int interval;

        Ticking(class_4081 category, int color, int interval) {
            super(category, color);
            this.interval = interval;
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            int every = interval >> amplifier;
            return every <= 0 || duration % every == 0;
        }
    }
}
