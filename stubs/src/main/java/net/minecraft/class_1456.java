// Stand-in for Minecraft's PolarBearEntity.
package net.minecraft;

import java.util.UUID;

public class class_1456 extends class_1429 implements class_5354 {
    private int angerTime;
    private UUID angryAt;

    public class_1456(class_1299<? extends class_1456> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        // The game's polar bear has more goals than this: it also follows its parent, flees
        // danger, defends cubs and targets foxes.
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(1, new class_1366(this, 1.25, true));
        field_6201.method_6277(5, new class_1394(this, 1.0));
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 6.0f));
        field_6201.method_6277(7, new class_1376(this));
        field_6185.method_6277(1, new class_1399(this));
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        class_1299<?> type = method_5864();
        return type.method_5883(world) instanceof class_1456 child ? child : null;
    }

    @Override
    public boolean method_6481(class_1799 stack) { return false; }

    @Override public int method_29507() { return angerTime; }
    @Override public void method_29514(int angerTime) { this.angerTime = angerTime; }
    @Override public UUID method_29508() { return angryAt; }
    @Override public void method_29513(UUID angryAt) { this.angryAt = angryAt; }

    @Override
    public void method_6007() {
        super.method_6007();
        tickAnger();
    }
}
