// Stand-in for Minecraft's WitherEntity.
package net.minecraft;

public class class_1528 extends class_1588 {
    public class_1528(class_1299<? extends class_1528> type, class_1937 world) {
        super(type, world);
        method_6033(method_6063());
        this.field_6194 = 50;
    }

    @Override
    public boolean method_5999() { return true; }

    @Override
    public boolean method_6049(class_1293 effect) { return effect.method_5579() != class_1294.field_5920 && super.method_6049(effect); }
}
