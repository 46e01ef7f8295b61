// Stand-in for Minecraft's PersistentProjectileEntity.
package net.minecraft;

import java.util.UUID;

/**
 * Arrow-like projectile base that copies the shooter's position, owner and item, aims with random
 * spread, and saves a subset of its fields to NBT.
 */
public abstract class class_1665 extends class_1297 {
    private boolean field_7588;
    public class_1666 field_7572 = class_1666.field_7592;
    private double damage = 2.0;
    private boolean critical;
    private byte pierceLevel;
    private int punch;
    private UUID ownerUuid;
    private class_1297 owner;
    protected class_1799 stack = class_1799.field_8037;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world, class_1799 stack) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        method_7432(owner);
        this.stack = stack.method_7972();
        if (owner instanceof class_1657) this.field_7572 = class_1666.field_7593;
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.method_5667();
    }

    public class_1297 method_24921() {
        if (owner != null && !owner.method_31481()) return owner;
        if (ownerUuid != null && method_37908() instanceof class_3218 world) owner = world.method_14190(ownerUuid);
        return owner;
    }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        double spread = 0.0172275 * divergence;
        class_243 dir = new class_243(x, y, z).method_1029().method_1031(
                spread * (field_5974.method_43058() - field_5974.method_43058()), spread * (field_5974.method_43058() - field_5974.method_43058()),
                spread * (field_5974.method_43058() - field_5974.method_43058())).method_1021(speed);
        method_18799(dir);
        double horizontal = dir.method_37267();
        method_36456((float) (Math.atan2(dir.field_1352, dir.field_1350) * 180.0 / Math.PI));
        method_36457((float) (Math.atan2(dir.field_1351, horizontal) * 180.0 / Math.PI));
    }

    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        double rp = pitch * Math.PI / 180.0, ry = yaw * Math.PI / 180.0, rr = (pitch + roll) * Math.PI / 180.0;
        double x = -Math.sin(ry) * Math.cos(rp);
        double y = -Math.sin(rr);
        double z = Math.cos(ry) * Math.cos(rp);
        method_7485(x, y, z, speed, divergence);
        class_243 v = shooter.method_18798();
        method_18799(method_18798().method_1031(v.field_1352, shooter.method_24828() ? 0.0 : v.field_1351, v.field_1350));
    }

    public void method_7438(double damage) { this.damage = damage; }
    public double method_7448() { return damage; }
    public void method_7439(boolean critical) { this.critical = critical; }
    public boolean method_7443() { return critical; }
    public void method_7451(byte level) { this.pierceLevel = level; }
    public byte method_7447() { return pierceLevel; }
    public void method_7449(int punch) { this.punch = punch; }
    public int method_35207() { return punch; }

    /**
     * Nothing is tracked here, unlike the game, which registers tracked data such as flags and
     * pierce level.
     */
    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10556("inGround", field_7588);
        nbt.method_10567("pickup", (byte) field_7572.ordinal());
        nbt.method_10549("damage", damage);
        nbt.method_10556("crit", critical);
        nbt.method_10567("PierceLevel", pierceLevel);
        if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        field_7588 = nbt.method_10577("inGround");
        field_7572 = class_1666.values()[Math.max(0, Math.min(2, nbt.method_10571("pickup")))];
        if (nbt.method_10573("damage", 99)) damage = nbt.method_10574("damage");
        critical = nbt.method_10577("crit");
        pierceLevel = nbt.method_10571("PierceLevel");
        ownerUuid = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        owner = null;
    }

    public enum class_1666 {
        field_7592, field_7593, field_7594
    }
}
