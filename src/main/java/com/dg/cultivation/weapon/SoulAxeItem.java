/*
 * Axe item that carries a fixed WeaponKind and shows the shared cultivation tooltip for it.
 */
package com.dg.cultivation.weapon;

import java.util.List;

import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/** A soul-forged axe bound to a {@link WeaponKind}. */
public class SoulAxeItem extends class_1743 implements CultivationWeapon {

    /**
     * Set once in the constructor; both kind() and the tooltip read it.
     */
    private final WeaponKind kind;

    public SoulAxeItem(WeaponKind kind, class_1832 material, float attackDamage,
                       float attackSpeed, class_1792.class_1793 settings) {
        super(material, attackDamage, attackSpeed, settings);
        this.kind = kind;
    }

    @Override
    public WeaponKind kind() {
        return kind;
    }

    /**
     * Replaces the tooltip with the shared cultivation lines built from this stack and kind.
     */
    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        CultivationWeapon.appendTooltip(stack, kind, tooltip);
    }
}
