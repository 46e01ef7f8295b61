// Stand-in for Minecraft's RandomChanceLootCondition.
package net.minecraft;

public class class_219 implements class_55.class_5341 {
    private final float chance;

    class_219(float chance) {
        this.chance = chance;
    }

    public static class_219 method_932(float chance) {
        return new class_219(chance);
    }

    @Override
    public boolean method_732(class_8567 parameters, class_5819 random) {
        return random.method_43057() < chance;
    }

    @Override
    public String toString() {
        return "chance " + chance;
    }
}
