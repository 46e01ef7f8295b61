// Stand-in for Minecraft's ExperienceOrbEntity.
package net.minecraft;

public class class_1303 extends class_1297 {
    private int amount;
    private int orbAge;

    public class_1303(class_1299<? extends class_1303> type, class_1937 world) {
        super(type, world);
    }

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this(class_1299.field_6044, world);
        method_5814(x, y, z);
        this.amount = amount;
    }

    /**
     * Each chunk always becomes a new orb here, while Minecraft first tries to merge it into an
     * orb already near that spot.
     */
    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        while (amount > 0) {
            int size = method_5918(amount);
            amount -= size;
            world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, size));
        }
    }

    public static int method_5918(int value) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};
        for (int size : sizes) if (value >= size) return size;
        return 1;
    }

    public int method_5919() { return amount; }

    @Override
    public void method_5694(class_1657 player) {
        if (method_37908().field_9236 || method_31481()) return;
        player.method_7255(amount);
        method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (++orbAge >= 6000) method_31472();
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10575("Age", (short) orbAge);
        nbt.method_10575("Value", (short) amount);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        orbAge = nbt.method_10568("Age");
        amount = nbt.method_10568("Value");
    }
}
