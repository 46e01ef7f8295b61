// Stand-in for Minecraft's ItemEntity.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int itemAge;
    private int pickupDelay;
    private UUID owner;
    private UUID thrower;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(world, x, y, z, stack, world.field_9229.method_43058() * 0.2 - 0.1, 0.2, world.field_9229.method_43058() * 0.2 - 0.1);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        method_18800(vx, vy, vz);
        method_6979(stack);
    }

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 stack) { this.stack = stack; }
    public void method_6988() { this.pickupDelay = 10; }
    public void method_6982(int pickupDelay) { this.pickupDelay = pickupDelay; }
    public void method_6975() { this.pickupDelay = 32767; }
    public void method_6989() { this.pickupDelay = 0; }
    public boolean method_6977() { return pickupDelay > 0; }
    public void method_6984(UUID owner) { this.owner = owner; }
    public void method_48349(class_1297 thrower) { this.thrower = thrower == null ? null : thrower.method_5667(); }
    public int method_6985() { return itemAge; }

    @Override
    public void method_5694(class_1657 player) {
        if (method_37908().field_9236 || method_31481() || pickupDelay > 0) return;
        if (owner != null && !owner.equals(player.method_5667())) return;
        int before = stack.method_7947();
        // Unlike the game, a pickup here awards no stat and sends no pickup animation.
        if (player.method_31548().method_7394(stack) || stack.method_7947() < before) {
            if (stack.method_7960()) method_31472();
        }
    }

    @Override
    public void method_5773() {
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        // The game's item entity also merges with nearby stacks and can be destroyed by damage;
        // neither happens in this stub.
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (itemAge != -32768) itemAge++;
        if (!method_37908().field_9236 && itemAge >= 6000) method_31472();
    }

    @Override
    public class_2561 method_5477() {
        class_2561 custom = method_5797();
        return custom != null ? custom : stack.method_7964();
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10575("Age", (short) itemAge);
        nbt.method_10575("PickupDelay", (short) pickupDelay);
        if (thrower != null) nbt.method_25927("Thrower", thrower);
        if (owner != null) nbt.method_25927("Owner", owner);
        // The game also saves a Health value, which this stub does not keep.
        if (!stack.method_7960()) nbt.method_10566("Item", stack.method_7953(new class_2487()));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        itemAge = nbt.method_10568("Age");
        if (nbt.method_10545("PickupDelay")) pickupDelay = nbt.method_10568("PickupDelay");
        thrower = nbt.method_25928("Thrower") ? nbt.method_25926("Thrower") : null;
        owner = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        stack = class_1799.method_7915(nbt.method_10562("Item"));
        if (stack.method_7960()) method_31472();
    }
}
