// Stand-in for Minecraft's OcelotEntity.
package net.minecraft;

public class class_3701 extends class_1429 {
    public class_3701(class_1299<? extends class_3701> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(9, new class_1359(this, 0.3f));
        field_6201.method_6277(10, new class_1366(this, 1.0, true));
        field_6201.method_6277(12, new class_1394(this, 0.8));
        field_6201.method_6277(13, new class_1361(this, class_1657.class, 10.0f));
    }

    public class_3701 method_16104(class_3218 world, class_1296 partner) {
        class_1299<?> type = method_5864();
        return type.method_5883(world) instanceof class_3701 child ? child : null;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 partner) { return method_16104(world, partner); }

    /**
     * This is always false here, while the game's ocelot takes raw cod and raw salmon as breeding
     * items.
     */
    @Override
    public boolean method_6481(class_1799 stack) { return false; }
}
