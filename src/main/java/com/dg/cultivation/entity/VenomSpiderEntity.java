/*
 * A spider subclass and DemonBeast that reports VENOM_SPIDER. It keeps all of the parent's goals
 * and adds one target goal for class_1657 at priority 2. Each successful attack on a living target
 * applies the status effect field_5899 for 140 ticks at amplifier 0, with the spider as the
 * source.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1628;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/** Spider whose bite poisons. */
public class VenomSpiderEntity extends class_1628 implements DemonBeast {

    public VenomSpiderEntity(class_1299<? extends class_1628> type, class_1937 world) {
        super(type, world);
        // 10, the same as the wolf.
        this.field_6194 = 10;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 28.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 4.0D);
    }

    @Override
    protected void method_5959() {
        // super runs first, so the parent's goals stay and this target goal is added alongside
        // them.
        super.method_5959();
        this.field_6185.method_6277(2,
                                     new class_1400(this, class_1657.class, true));
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // A failed attack returns false and applies no effect.
        if (!super.method_6121(target)) return false;
        if (target instanceof class_1309 living) {
            // 140 ticks at amplifier 0. A target that is not a class_1309 skips the effect, but
            // the method still returns true.
            living.method_37222(new class_1293(class_1294.field_5899, 140, 0), this);
        }
        return true;
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.VENOM_SPIDER;
    }
}
