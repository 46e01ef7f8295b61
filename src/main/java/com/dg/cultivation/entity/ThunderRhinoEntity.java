/*
 * A class_1584 subclass and DemonBeast that reports THUNDER_RHINO. It keeps the parent's goals and
 * adds stat changes plus particles. A successful attack sprays 20 particles at the target from the
 * server world. Where field_9236 is set, it sheds a particle on a random one of every four
 * method_6007 calls.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1584;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/** A charging rhino carrying a storm on its back. */
public class ThunderRhinoEntity extends class_1584 implements DemonBeast {

    public ThunderRhinoEntity(class_1299<? extends class_1584> type, class_1937 world) {
        super(type, world);
        // 25, the highest field_6194 among these beasts.
        this.field_6194 = 25;
    }

    /**
     * Builds on class_1588.method_26918 rather than the class_1308.method_26828 used by the wolf,
     * fox and bear, and is the only one to set field_23722 (1.5).
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 70.0D)
                .method_26868(class_5134.field_23719, 0.30D)
                .method_26868(class_5134.field_23718, 0.75D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23722, 1.5D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // The parent's attack runs first, and its result is returned unchanged.
        boolean hit = super.method_6121(target);
        // Particles only appear when the hit landed and field_9236 is not set. They are 20
        // particles centered at the target's mid-height, spread 0.4/0.5/0.4, with speed 0.3.
        if (hit && !this.method_37908().field_9236) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_29644,
                                                         target.method_23317(),
                                                         target.method_23323(0.5D),
                                                         target.method_23321(),
                                                         20, 0.4D, 0.5D, 0.4D, 0.3D);
        }
        return hit;
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // nextInt(4) == 0 gives a one-in-four chance per call. Particles spawn within a 0.8 width
        // factor around the rhino and drift upward at 0.05.
        if (this.method_37908().field_9236 && this.field_5974.method_43048(4) == 0) {
            this.method_37908().method_8406(class_2398.field_29644,
                                           this.method_23322(0.8D),
                                           this.method_23319(),
                                           this.method_23325(0.8D),
                                           0.0D, 0.05D, 0.0D);
        }
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.THUNDER_RHINO;
    }
}
