package com.dg.cultivation.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * A whetstone: crafted together with a damaged spirit weapon, tool or bow to
 * restore part of its durability (see {@link WhetstoneRecipe}).
 */
public class WhetstoneItem extends class_1792 {

    /** How much durability one stone restores, in percent. */
    public final int percent;

    public WhetstoneItem(int percent, class_1792.class_1793 settings) {
        super(settings);
        this.percent = percent;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world,
                            List<class_2561> tooltip, class_1836 context) {
        // A value of 100 or more reads as "all"; lower values show the number, so 25 reads as
        // "25%". The recipe caps the combined total at 100.
        tooltip.add(class_2561.method_43470("Restores " + (percent >= 100 ? "all" : percent + "%")
                + " of a spirit weapon's, tool's or bow's durability").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Craft it together with the damaged item")
                .method_27695(class_124.field_1063, class_124.field_1056));
    }
}
