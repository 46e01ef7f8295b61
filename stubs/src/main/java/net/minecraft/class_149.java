// Stand-in for Minecraft's SetDamageLootFunction.
package net.minecraft;

public class class_149 implements class_55.class_117 {
    private final class_55.class_5658 durability;

    class_149(class_55.class_5658 durability) {
        this.durability = durability;
    }

    public static class_149 method_633(class_55.class_5658 durability) {
        return new class_149(durability);
    }

    @Override
    public class_1799 apply(class_1799 stack, class_8567 parameters, class_5819 random) {
        // A stack that cannot take damage is returned silently here, where the game logs a
        // warning.
        if (stack.method_7963()) {
            float left = Math.max(0.0f, Math.min(1.0f, durability.method_366(random)));
            stack.method_7974((int) Math.floor((1.0f - left) * stack.method_7936()));
        }
        return stack;
    }

    @Override
    public String toString() {
        return "durability " + durability;
    }
}
