/*
 * Defines a flying demon beast of the wind spirit. It extends class_1593, sets its attributes in a
 * static builder, and reports its spirit type through DemonBeast.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1593;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/** A wind demon beast gliding over peaks and plateaus; a flying monster like the Ember Drake. */
public class SkyWraithEntity extends class_1593 implements DemonBeast {
    public SkyWraithEntity(class_1299<? extends class_1593> type, class_1937 world) {
        super(type, world);
        // This is set after super(), so it replaces whatever value the parent constructor left in
        // the field.
        this.field_6194 = 15;
    }

    public static class_5132.class_5133 createAttributes() {
        // Starts from class_1588's base attribute builder and sets three attributes on it, to 40,
        // 6 and 40.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 40.0)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23717, 40.0);
    }

    @Override
    protected boolean method_5972() {
        // Always false for the wraith, whatever the parent class would answer.
        return false;
    }

    @Override
    public SpiritType spirit() {
        // The spirit this beast carries, given to callers through the DemonBeast interface.
        return SpiritType.SKY_WRAITH;
    }
}
