// Stand-in for Minecraft's EntityNavigation (keeps where the mob was told to go; no pathfinding).
package net.minecraft;

public abstract class class_1408 {
    protected final class_1308 field_6684;
    protected final class_1937 field_6677;
    private class_243 target;
    private class_1297 targetEntity;
    private double speed;

    public class_1408(class_1308 mob, class_1937 world) {
        this.field_6684 = mob;
        this.field_6677 = world;
    }

    /**
     * Always reports success and never arrives, so the mob stays busy until method_6340; the game
     * returns false without a path.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public boolean method_6335(class_1297 entity, double speed) {
        this.target = entity.method_19538();
        this.targetEntity = entity;
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        this.target = null;
        this.targetEntity = null;
    }

    public boolean method_6357() { return target == null; }
    public boolean method_23966() { return target != null; }
    public void method_6346(double speed) { this.speed = speed; }
    public class_2338 method_6355() { return target == null ? null : class_2338.method_49638(target); }
}
