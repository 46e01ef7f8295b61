/*
 * Sword item that carries a fixed WeaponKind and shows the shared cultivation tooltip. For
 * EARTHSHAKER or HEAVEN_SPLITTER, it also sends a right-click to Weapons.useAbility.
 */
package com.dg.cultivation.weapon;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** A soul-forged sword bound to a {@link WeaponKind}. */
public class SoulSwordItem extends class_1829 implements CultivationWeapon {

    private final WeaponKind kind;

    public SoulSwordItem(WeaponKind kind, class_1832 material, int attackDamage,
                         float attackSpeed, class_1792.class_1793 settings) {
        super(material, attackDamage, attackSpeed, settings);
        this.kind = kind;
    }

    @Override
    public WeaponKind kind() {
        return kind;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Earth Shaker / Heaven Splitter have a right-click ability.
        if (hand == class_1268.field_5808
                && (kind == WeaponKind.EARTHSHAKER || kind == WeaponKind.HEAVEN_SPLITTER)) {
            // The ability is tried only when world.field_9236 is false and the user is a
            // class_3222; if useAbility returns false, the method_22431 result is returned
            // instead.
            if (!world.field_9236 && user instanceof class_3222 player
                    && !Weapons.useAbility(player, this, kind)) {
                return class_1271.method_22431(stack);
            }
            // Reached both when the ability ran and when the check above did not apply;
            // world.field_9236 is passed through to method_29237.
            return class_1271.method_29237(stack, world.field_9236);
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        CultivationWeapon.appendTooltip(stack, kind, tooltip);
    }
}
