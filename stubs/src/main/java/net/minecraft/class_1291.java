// Stand-in for Minecraft's StatusEffect.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;
    private final int color;
    private String translationKey;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public class_4081 method_18792() { return category; }
    public boolean method_5573() { return category == class_4081.field_18271; }
    public int method_5556() { return color; }
    public boolean method_5561() { return false; }

    public String method_5567() {
        if (translationKey == null) {
            class_2960 id = class_7923.field_41174.method_10221(this);
            // Unregistered effects get "effect.unregistered" and slashes in the path stay, unlike
            // Minecraft's "effect.unregistered_sadface" with slashes turned into dots.
            translationKey = id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832();
        }
        return translationKey;
    }

    public class_2561 method_5560() { return class_2561.method_43471(method_5567()); }

    public boolean method_5552(int duration, int amplifier) { return false; }

    public void method_5572(class_1309 entity, int amplifier) {
    }

    @Override
    public String toString() { return method_5567(); }
}
