// Stand-in for Minecraft's ArmorStandEntity.
package net.minecraft;

public class class_1531 extends class_1309 {
    public class_1531(class_1299<? extends class_1531> type, class_1937 world) {
        super(type, world);
    }

    public class_1531(class_1937 world, double x, double y, double z) {
        this(class_1299.field_6131, world);
        method_5814(x, y, z);
    }

    @Override
    public boolean method_6049(class_1293 effect) { return false; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || method_31481() || method_5679(source)) return false;
        // One player hit breaks the stand here; the game needs two quick hits outside creative
        // mode.
        if (source.method_5529() instanceof class_1657 || source.method_5525().equals("outOfWorld") || source.method_5525().equals("genericKill")) {
            method_16080(source);
            method_31472();
            return true;
        }
        return false;
    }

    @Override
    protected void method_16078() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            if (!stack.method_7960()) {
                method_5775(stack);
                method_5673(slot, class_1799.field_8037);
            }
        }
    }
}
