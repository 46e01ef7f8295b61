// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft;

public class class_1675 {
    public static class_1665 method_18813(class_1309 entity, class_1799 stack, float damageModifier) {
        // This always makes a plain arrow, while the game lets the arrow item build it.
        class_1667 arrow = new class_1667(entity.method_37908(), entity, stack.method_7960() ? new class_1799(class_1802.field_8107) : stack);
        arrow.method_7438(damageModifier * 2.0f + entity.method_37908().method_8407().method_5461() * 0.11
                + 0.57425 * (entity.method_6051().method_43058() - entity.method_6051().method_43058()));
        return arrow;
    }
}
