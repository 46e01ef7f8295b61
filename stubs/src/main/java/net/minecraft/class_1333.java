// Stand-in for Minecraft's LookControl (keeps the point the mob was told to look at).
package net.minecraft;

public class class_1333 {
    protected final class_1308 field_6361;
    protected float field_6359;
    protected float field_6358;
    protected int field_6362;
    protected double field_6367, field_6366, field_6365;

    public class_1333(class_1308 entity) {
        this.field_6361 = entity;
    }

    /**
     * Fixed 10 and 40 limits; the game takes them from the mob, which some mobs change.
     */
    public void method_35111(class_1297 entity) { method_6226(entity, 10.0f, 40.0f); }
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        method_20248(entity.method_23317(), entity instanceof class_1309 ? entity.method_23320() : entity.method_23323(0.5), entity.method_23321(),
                maxYawChange, maxPitchChange);
    }
    public void method_6230(double x, double y, double z) { method_20248(x, y, z, 10.0f, 40.0f); }
    public void method_20248(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        this.field_6367 = x;
        this.field_6366 = y;
        this.field_6365 = z;
        this.field_6359 = maxYawChange;
        this.field_6358 = maxPitchChange;
        this.field_6362 = 2;
    }
    public double method_6225() { return field_6367; }
    public double method_6227() { return field_6366; }
    public double method_6228() { return field_6365; }
}
