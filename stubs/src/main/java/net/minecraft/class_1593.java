// Stand-in for Minecraft's PhantomEntity.
package net.minecraft;

public class class_1593 extends class_1308 implements class_1569 {
    private int size;

    /**
     * Sets up none of the game's circling, swooping and target-finding phantom goals.
     */
    public class_1593(class_1299<? extends class_1593> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    public void method_7091(int size) {
        this.size = Math.max(0, Math.min(64, size));
        method_18382();
        class_1324 attack = method_5996(class_5134.field_23721);
        if (attack != null) attack.method_6192(6 + this.size);
    }

    public int method_7084() { return size; }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return super.method_18377(pose).method_18383(1.0f + 0.15f * size);
    }

    @Override
    protected boolean method_5972() { return true; }

    @Override
    public boolean method_5999() { return true; }

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, class_2487 entityNbt) {
        method_7091(0);
        return super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("Size", size);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        method_7091(nbt.method_10550("Size"));
    }
}
