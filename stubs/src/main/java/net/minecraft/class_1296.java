// Stand-in for Minecraft's PassiveEntity.
package net.minecraft;

public abstract class class_1296 extends class_1314 {
    protected int field_5951;

    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    public abstract class_1296 method_5613(class_3218 world, class_1296 entity);

    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, class_2487 entityNbt) {
        if (entityData == null) entityData = new class_4697(true);
        class_4697 data = (class_4697) entityData;
        if (data.method_22434() && data.method_22432() > 0 && field_5974.method_43057() <= data.method_22436()) method_5614(-24000);
        data.method_22433();
        return super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
    }

    public int method_5618() { return field_5951; }
    public void method_5614(int age) { this.field_5951 = age; }
    /**
     * Adds the value as raw ticks and ignores overGrow, while Minecraft multiplies it by 20, caps
     * the age at 0 and tracks a forced age when overGrow is set.
     */
    public void method_5615(int age, boolean overGrow) { method_5614(field_5951 + age); }
    @Override public boolean method_6109() { return field_5951 < 0; }
    public void method_7217(boolean baby) { method_5614(baby ? -24000 : 0); }

    @Override
    public void method_6007() {
        super.method_6007();
        if (!method_37908().field_9236 && method_5805()) {
            if (field_5951 < 0) field_5951++;
            else if (field_5951 > 0) field_5951--;
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("Age", field_5951);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        method_5614(nbt.method_10550("Age"));
    }

    public static class class_4697 implements class_1315 {
        private int spawnCount;
        private final boolean babyAllowed;
        private final float babyChance;

        public class_4697(boolean babyAllowed, float babyChance) {
            this.babyAllowed = babyAllowed;
            this.babyChance = babyChance;
        }

        public class_4697(boolean babyAllowed) { this(babyAllowed, 0.05f); }
        public class_4697(float babyChance) { this(true, babyChance); }

        public int method_22432() { return spawnCount; }
        public void method_22433() { spawnCount++; }
        public boolean method_22434() { return babyAllowed; }
        public float method_22436() { return babyChance; }
    }
}
