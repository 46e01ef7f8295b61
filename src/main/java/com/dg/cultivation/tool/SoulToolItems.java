/*
 * Concrete pickaxe, axe, hoe and shovel items that extend the game's tool classes and take on
 * SoulTool behaviour. Each replaces the tooltip with SoulTool.appendTooltip and shows the
 * enchantment glint whenever the stack carries any spirit. Only the hoe adds gameplay here: after
 * a normal till is accepted, it hands a Stone Bear area till to SoulToolPowers.
 */
package com.dg.cultivation.tool;

import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.SpiritType;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1821;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Holder for the nested item classes; the private constructor prevents instances.
 */
public final class SoulToolItems {
    private SoulToolItems() {}

    public static class Pickaxe extends class_1810 implements SoulTool {
        /**
         * Tier, attack and speed pass unchanged to the base pickaxe constructor; the pickaxe takes
         * an int attack, while the axe and shovel take a float.
         */
        public Pickaxe(class_1832 tier, int attack, float speed, class_1792.class_1793 settings) {
            super(tier, attack, speed, settings);
        }

        @Override public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            // The base tooltip is replaced rather than extended, since super is never called.
            SoulTool.appendTooltip(stack, tooltip);
        }

        @Override public boolean method_7886(class_1799 stack) {
            // Glint is forced on for any infused stack; otherwise the base rule decides.
            return SoulTool.infused(stack) || super.method_7886(stack);
        }
    }

    public static class Axe extends class_1743 implements SoulTool {
        public Axe(class_1832 tier, float attack, float speed, class_1792.class_1793 settings) {
            super(tier, attack, speed, settings);
        }

        @Override public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            SoulTool.appendTooltip(stack, tooltip);
        }

        @Override public boolean method_7886(class_1799 stack) {
            return SoulTool.infused(stack) || super.method_7886(stack);
        }
    }

    public static class Hoe extends class_1794 implements SoulTool {
        public Hoe(class_1832 tier, int attack, float speed, class_1792.class_1793 settings) {
            super(tier, attack, speed, settings);
        }

        @Override public class_1269 method_7884(class_1838 context) {
            // The base till runs first, so the clicked block is handled normally; the area till
            // only follows when that result was accepted.
            var result = super.method_7884(context);
            // The Stone Bear level sets the area size; a level of 0 or less skips the area till.
            int bear = GearSpirits.level(context.method_8041(), SpiritType.STONE_BEAR);
            // Requires a server-side player, so the extra tilling runs only on the server, and
            // skips it while sneaking, which keeps single-block tilling available.
            if (result.method_23665() && bear > 0
                    && context.method_8036() instanceof class_3222 player && !player.method_5715()) {
                SoulToolPowers.tillArea(player, context.method_8045(), context.method_8037(), bear);
            }
            // The base result is returned unchanged, whether or not area tilling ran.
            return result;
        }

        @Override public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            SoulTool.appendTooltip(stack, tooltip);
        }

        @Override public boolean method_7886(class_1799 stack) {
            return SoulTool.infused(stack) || super.method_7886(stack);
        }
    }

    public static class Shovel extends class_1821 implements SoulTool {
        public Shovel(class_1832 tier, float attack, float speed, class_1792.class_1793 settings) {
            super(tier, attack, speed, settings);
        }

        @Override public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            SoulTool.appendTooltip(stack, tooltip);
        }

        @Override public boolean method_7886(class_1799 stack) {
            // Same glint rule as the other three tools.
            return SoulTool.infused(stack) || super.method_7886(stack);
        }
    }
}
