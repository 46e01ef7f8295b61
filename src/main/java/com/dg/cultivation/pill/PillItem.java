package com.dg.cultivation.pill;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** One pill of a type and grade; swallowing it is handled by Pills.consume. */
public class PillItem extends class_1792 {
    public final PillType type;
    public final int grade;

    public PillItem(PillType type, int grade, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.grade = grade;
    }

    /** Effects run only on the server; the pill is used up only when it took effect. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236 && user instanceof class_3222 player
                && Pills.consume(player, type, grade) && !player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.addAll(Pills.describe(type, grade));
    }
}
