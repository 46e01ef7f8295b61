// Stand-in for Minecraft's AbstractSkeletonEntity.
package net.minecraft;

public abstract class class_1632 extends class_1588 {
    protected class_1632(class_1299<? extends class_1632> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        // Melee only; the game's skeleton switches to a bow goal when holding a bow and also
        // avoids sunlight and wolves.
        field_6201.method_6277(4, new class_1366(this, 1.2, false));
        field_6201.method_6277(5, new class_1394(this, 1.0));
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(6, new class_1376(this));
        field_6185.method_6277(1, new class_1399(this));
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        field_6185.method_6277(3, new class_1400<>(this, class_1439.class, true));
    }

    @Override
    protected boolean method_5972() { return true; }

    @Override
    public boolean method_5999() { return true; }
}
