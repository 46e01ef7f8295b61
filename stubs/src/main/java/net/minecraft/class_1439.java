// Stand-in for Minecraft's IronGolemEntity.
package net.minecraft;

import java.util.UUID;

public class class_1439 extends class_1427 implements class_5354 {
    private boolean playerCreated;
    private int angerTime;
    private UUID angryAt;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5959() {
        // The game's iron golem also has goals to wander near its target and around villages, and
        // an anger-driven player target goal; none of these are added here.
        field_6201.method_6277(1, new class_1366(this, 1.0, true));
        field_6201.method_6277(7, new class_1361(this, class_1657.class, 6.0f));
        field_6201.method_6277(8, new class_1376(this));
        field_6185.method_6277(2, new class_1399(this));
        field_6185.method_6277(3, new class_1400<>(this, class_1308.class, 5, false, false, e -> e instanceof class_1569 && !(e instanceof class_1548)));
    }

    public boolean method_6496() { return playerCreated; }
    public void method_6499(boolean playerCreated) { this.playerCreated = playerCreated; }

    @Override
    public boolean method_18395(class_1309 target) {
        if (playerCreated && target instanceof class_1657) return false;
        return super.method_18395(target);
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

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PlayerCreated", playerCreated);
        method_29512(nbt);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        playerCreated = nbt.method_10577("PlayerCreated");
        method_29510(method_37908(), nbt);
    }
}
