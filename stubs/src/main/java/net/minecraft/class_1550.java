// Stand-in for Minecraft's ElderGuardianEntity.
package net.minecraft;

public class class_1550 extends class_1588 {
    public class_1550(class_1299<? extends class_1550> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 10;
        method_5971();
    }

    @Override
    public boolean method_5675() { return false; }
}
