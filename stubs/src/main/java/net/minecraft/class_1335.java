// Stand-in for Minecraft's MoveControl (keeps the last move or strafe order; no physics).
package net.minecraft;

public class class_1335 {
    protected final class_1308 field_6371;
    protected double field_6370, field_6369, field_6367;
    protected double field_6372;
    protected float field_6368;
    protected float field_6373;
    private boolean moving;

    public class_1335(class_1308 entity) {
        this.field_6371 = entity;
    }

    public void method_6239(double x, double y, double z, double speed) {
        this.field_6370 = x;
        this.field_6369 = y;
        this.field_6367 = z;
        this.field_6372 = speed;
        this.moving = true;
    }

    public void method_6243(float forward, float sideways) {
        this.field_6368 = forward;
        this.field_6373 = sideways;
        this.field_6372 = 0.25;
        // Strafing counts as moving here; the game reports moving only for a move-to order.
        this.moving = true;
    }

    public boolean method_6241() { return moving; }
    public double method_6242() { return field_6372; }
}
