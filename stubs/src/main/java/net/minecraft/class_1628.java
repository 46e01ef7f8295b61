// Stand-in for Minecraft's SpiderEntity.
package net.minecraft;

public class class_1628 extends class_1588 {
    public class_1628(class_1299<? extends class_1628> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(3, new class_1359(this, 0.4f));
        field_6201.method_6277(4, new class_1366(this, 1.0, true));
        field_6201.method_6277(5, new class_1394(this, 0.8));
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(6, new class_1376(this));
        // The game's spider also targets players and iron golems; only the one target goal is
        // added here.
        field_6185.method_6277(1, new class_1399(this));
    }

    @Override
    public boolean method_6101() { return field_5976; }

    @Override
    public boolean method_6049(class_1293 effect) { return effect.method_5579() != class_1294.field_5899 && super.method_6049(effect); }
}
