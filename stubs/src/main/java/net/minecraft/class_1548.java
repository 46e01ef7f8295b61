// Stand-in for Minecraft's CreeperEntity.
package net.minecraft;

public class class_1548 extends class_1588 {
    public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        // Lacks the game's ignite goal and its goal to flee from cats.
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(4, new class_1366(this, 1.0, false));
        field_6201.method_6277(5, new class_1394(this, 0.8));
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0f));
        field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
        field_6185.method_6277(2, new class_1399(this));
    }
}
