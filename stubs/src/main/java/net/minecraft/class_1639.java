// Stand-in for Minecraft's WitherSkeletonEntity.
package net.minecraft;

public class class_1639 extends class_1632 {
    public class_1639(class_1299<? extends class_1639> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected boolean method_5972() { return false; }

    @Override
    public boolean method_6121(class_1297 target) {
        if (!super.method_6121(target)) return false;
        if (target instanceof class_1309 living) living.method_37222(new class_1293(class_1294.field_5920, 200), this);
        return true;
    }

    @Override
    public boolean method_6049(class_1293 effect) { return effect.method_5579() != class_1294.field_5920 && super.method_6049(effect); }
}
