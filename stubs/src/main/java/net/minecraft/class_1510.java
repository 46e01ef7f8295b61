// Stand-in for Minecraft's EnderDragonEntity.
package net.minecraft;

public class class_1510 extends class_1308 implements class_1569 {
    public class_1510(class_1299<? extends class_1510> type, class_1937 world) {
        super(type, world);
        method_6033(method_6063());
        this.field_5960 = true;
    }

    @Override
    public boolean method_6049(class_1293 effect) { return false; }
}
