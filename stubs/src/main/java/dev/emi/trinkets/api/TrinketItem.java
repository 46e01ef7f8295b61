// Stand-in for the Trinkets API's TrinketItem.
package dev.emi.trinkets.api;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class TrinketItem extends class_1792 {
    public TrinketItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (equipItem(user, stack)) return class_1271.method_29237(stack, world.field_9236);
        return super.method_7836(world, user, hand);
    }

    public static boolean equipItem(class_1657 user, class_1799 stack) {
        if (stack.method_7960()) return false;
        TrinketComponent component = TrinketsApi.getTrinketComponent(user).orElseThrow();
        String slot = TrinketsApi.getSlot(stack.method_7909());
        // Tries one slot with no insert check; the Trinkets API tries each empty slot accepting
        // the stack.
        if (!component.getStack(slot).method_7960()) return false;
        component.setStack(slot, stack.method_7972());
        stack.method_7939(0);
        return true;
    }
}
