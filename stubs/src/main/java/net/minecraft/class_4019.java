// Stand-in for Minecraft's FoxEntity.
package net.minecraft;

public class class_4019 extends class_1429 {
    public class_4019(class_1299<? extends class_4019> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(3, new class_1359(this, 0.4f));
        field_6201.method_6277(4, new class_1366(this, 1.2, true));
        field_6201.method_6277(11, new class_1394(this, 1.0));
        field_6201.method_6277(12, new class_1361(this, class_1657.class, 24.0f));
        field_6185.method_6277(3, new class_1399(this));
    }

    public class_4019 method_18260(class_3218 world, class_1296 entity) {
        class_1299<?> type = method_5864();
        return type.method_5883(world) instanceof class_4019 child ? child : null;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) { return method_18260(world, entity); }

    /**
     * This tests one item only, while the game's fox accepts every item in its fox food tag.
     */
    @Override
    public boolean method_6481(class_1799 stack) { return stack.method_31574(class_1802.field_16998); }
}
