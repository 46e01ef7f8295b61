// Stand-in for Minecraft's TameableEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_1321 extends class_1429 {
    private boolean tamed;
    private boolean sitting;
    private boolean inSittingPose;
    private UUID ownerUuid;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6181() { return tamed; }
    public void method_6173(boolean tamed) { this.tamed = tamed; }
    public UUID method_6139() { return ownerUuid; }
    public void method_6174(UUID uuid) { this.ownerUuid = uuid; }

    public void method_6170(class_1657 player) {
        method_6173(true);
        method_6174(player.method_5667());
    }

    /**
     * Minecraft looks the owner up only among players by UUID, on clients too; here any living
     * entity qualifies, in server worlds only.
     */
    public class_1309 method_35057() {
        if (ownerUuid == null || !(method_37908() instanceof class_3218 world)) return null;
        class_1297 owner = world.method_14190(ownerUuid);
        return owner instanceof class_1309 living ? living : null;
    }

    public boolean method_6171(class_1309 entity) { return entity == method_35057(); }
    public boolean method_6172() { return inSittingPose; }
    public void method_6179(boolean inSittingPose) { this.inSittingPose = inSittingPose; }
    public boolean method_24345() { return sitting; }
    public void method_24346(boolean sitting) { this.sitting = sitting; }

    @Override
    public boolean method_18395(class_1309 target) { return !method_6171(target) && super.method_18395(target); }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
        nbt.method_10556("Sitting", sitting);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // The else branch clears tameness, which Minecraft leaves as it is when no owner is
        // stored.
        if (nbt.method_25928("Owner")) {
            ownerUuid = nbt.method_25926("Owner");
            tamed = true;
        } else {
            ownerUuid = null;
            tamed = false;
        }
        sitting = nbt.method_10577("Sitting");
        inSittingPose = sitting;
    }
}
