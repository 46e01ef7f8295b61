// Stand-in for Minecraft's WolfEntity.
package net.minecraft;

import java.util.UUID;

public class class_1493 extends class_1321 implements class_5354 {
    private int angerTime;
    private UUID angryAt;

    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        // The game's wolf has more goals than this: it also sits, follows its owner, begs, mates,
        // and attacks with or for its owner.
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(4, new class_1359(this, 0.4f));
        field_6201.method_6277(5, new class_1366(this, 1.0, true));
        field_6201.method_6277(8, new class_1394(this, 1.0));
        field_6201.method_6277(10, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(10, new class_1376(this));
        field_6185.method_6277(3, new class_1399(this).method_6318());
    }

    public float method_6714() {
        if (method_29511()) return 1.5393804f;
        if (!method_6181()) return 0.62831855f;
        return (0.55f - (method_6063() - method_6032()) * 0.02f) * (float) Math.PI;
    }

    public class_1493 method_6717(class_3218 world, class_1296 entity) {
        class_1299<?> type = method_5864();
        if (!(type.method_5883(world) instanceof class_1493 child)) return null;
        if (method_6139() != null) child.method_6174(method_6139());
        if (method_6139() != null) child.method_6173(true);
        return child;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) { return method_6717(world, entity); }

    /**
     * Any food counts as a breeding item here; the game's wolf breeds only with meat.
     */
    @Override
    public boolean method_6481(class_1799 stack) { return stack.method_7909().method_19263(); }

    @Override public int method_29507() { return angerTime; }
    @Override public void method_29514(int angerTime) { this.angerTime = angerTime; }
    @Override public UUID method_29508() { return angryAt; }
    @Override public void method_29513(UUID angryAt) { this.angryAt = angryAt; }

    @Override
    public void method_6007() {
        super.method_6007();
        tickAnger();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        method_29512(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        method_29510(method_37908(), nbt);
    }
}
