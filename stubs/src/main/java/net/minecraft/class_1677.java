// Stand-in for Minecraft's SmallFireballEntity.
package net.minecraft;

import java.util.UUID;

public class class_1677 extends class_1297 {
    private class_1297 owner;
    private UUID ownerUuid;
    public double field_7601, field_7600, field_7599;

    public class_1677(class_1299<? extends class_1677> type, class_1937 world) {
        super(type, world);
    }

    public class_1677(class_1937 world, class_1309 owner, double velocityX, double velocityY, double velocityZ) {
        this(class_1299.field_6049, world);
        method_5808(owner.method_23317(), owner.method_23318(), owner.method_23321(), owner.method_36454(), owner.method_36455());
        this.owner = owner;
        this.ownerUuid = owner.method_5667();
        setAcceleration(velocityX, velocityY, velocityZ);
    }

    public class_1677(class_1937 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(class_1299.field_6049, world);
        method_5814(x, y, z);
        setAcceleration(velocityX, velocityY, velocityZ);
    }

    private void setAcceleration(double x, double y, double z) {
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length == 0.0) return;
        field_7601 = x / length * 0.1;
        field_7600 = y / length * 0.1;
        field_7599 = z / length * 0.1;
    }

    public class_1297 method_24921() {
        if (owner == null && ownerUuid != null && method_37908() instanceof class_3218 world) owner = world.method_14190(ownerUuid);
        return owner;
    }

    @Override
    public boolean method_5753() { return true; }

    @Override
    protected void method_5693() { }

    /**
     * Only the owner is saved, while the game also saves the acceleration, so a fireball loaded
     * through the two-argument constructor keeps zero acceleration.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        ownerUuid = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        owner = null;
    }
}
