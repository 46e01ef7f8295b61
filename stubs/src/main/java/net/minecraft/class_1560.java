// Stand-in for Minecraft's EndermanEntity.
package net.minecraft;

import java.util.UUID;

public class class_1560 extends class_1588 implements class_5354 {
    private int angerTime;
    private UUID angryAt;

    public class_1560(class_1299<? extends class_1560> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        // Lacks the game's block-carrying goals and its targeting of players who stare at it, and
        // never teleports as the game's enderman does.
        field_6201.method_6277(0, new class_1347(this));
        field_6201.method_6277(2, new class_1366(this, 1.0, false));
        field_6201.method_6277(7, new class_1394(this, 1.0, 0.0f));
        field_6201.method_6277(8, new class_1361(this, class_1657.class, 8.0f));
        field_6185.method_6277(2, new class_1399(this));
    }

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
