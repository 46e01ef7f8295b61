// Stand-in for Minecraft's PathAwareEntity.
package net.minecraft;

public abstract class class_1314 extends class_1308 {
    private class_2338 positionTarget = class_2338.field_10980;
    private float positionTargetRange = -1.0f;

    protected class_1314(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    public void method_18408(class_2338 target, int range) {
        this.positionTarget = target;
        this.positionTargetRange = range;
    }

    public class_2338 method_18412() { return positionTarget; }
    public float method_18413() { return positionTargetRange; }
    public void method_35055() { this.positionTargetRange = -1.0f; }
    public boolean method_18411() { return positionTargetRange != -1.0f; }
    public boolean method_18410() { return method_18407(method_24515()); }

    public boolean method_18407(class_2338 pos) {
        if (positionTargetRange == -1.0f) return true;
        double dx = pos.method_10263() - positionTarget.method_10263();
        double dy = pos.method_10264() - positionTarget.method_10264();
        double dz = pos.method_10260() - positionTarget.method_10260();
        return dx * dx + dy * dy + dz * dz < positionTargetRange * positionTargetRange;
    }
}
