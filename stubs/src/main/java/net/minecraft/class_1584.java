// Stand-in for Minecraft's RavagerEntity.
package net.minecraft;

public class class_1584 extends class_1588 {
    public class_1584(class_1299<? extends class_1584> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 20;
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(4, new class_1366(this, 1.0, true));
        field_6201.method_6277(5, new class_1394(this, 0.4));
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 6.0f));
        field_6185.method_6277(2, new class_1399(this));
        // The game's ravager also targets merchants and iron golems.
        field_6185.method_6277(3, new class_1400<>(this, class_1657.class, true));
    }
}
