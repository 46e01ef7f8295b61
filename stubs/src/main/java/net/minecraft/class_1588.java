// Stand-in for Minecraft's HostileEntity.
package net.minecraft;

public abstract class class_1588 extends class_1314 implements class_1569 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    public static class_5132.class_5133 method_26918() {
        return class_1308.method_26828().method_26867(class_5134.field_23721);
    }

    public static boolean method_20679(class_5425 world, class_2338 pos, class_5819 random) {
        // The light limits here are fixed, where the game reads them from the dimension and checks
        // a darker light level during thunder.
        if (world.method_8314(class_1944.field_9284, pos) > random.method_43048(32)) return false;
        if (world.method_8314(class_1944.field_9282, pos) > 0) return false;
        return world.method_22339(pos) <= random.method_43048(8);
    }

    public static boolean method_20680(class_1299<? extends class_1588> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        return world.method_8407() != class_1267.field_5801 && (spawnReason == class_3730.field_16469 || method_20679(world, pos, random))
                && class_1308.method_20636(type, world, spawnReason, pos, random);
    }

    @Override
    protected boolean method_23734() { return true; }
}
