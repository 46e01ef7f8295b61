// Stand-in for Minecraft's RangedWeaponItem.
package net.minecraft;

import java.util.function.Predicate;

public abstract class class_1811 extends class_1792 {
    /**
     * Tests the arrow item class here; Minecraft tests membership in the arrows item tag instead.
     */
    public static final Predicate<class_1799> field_18281 = stack -> stack.method_7909() instanceof class_1744;
    public static final Predicate<class_1799> field_18282 = field_18281.or(stack -> stack.method_31574(class_1802.field_8639));

    public class_1811(class_1792.class_1793 settings) {
        super(settings);
    }

    public Predicate<class_1799> method_20310() {
        return method_19268();
    }

    public abstract Predicate<class_1799> method_19268();

    public abstract int method_24792();

    @Override
    public int method_7837() {
        return 1;
    }

    static class_1799 ammoFor(class_1309 user, class_1799 weapon) {
        if (user instanceof class_1657 player) return player.method_18808(weapon);
        return new class_1799(class_1802.field_8107);
    }
}
