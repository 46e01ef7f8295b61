/*
 * A demon beast on the class_5136 base that sets whatever it hits on fire, gives off client-side
 * particles, and always spawns as an adult.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1266;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5136;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

public class BlazingBoarEntity extends class_5136 implements DemonBeast {
    public BlazingBoarEntity(class_1299<? extends class_5136> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 15;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 40.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23718, 0.6)    // stands its ground
                .method_26868(class_5134.field_23722, 1.0)    // knocks targets back
                .method_26868(class_5134.field_23721, 7.0);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // fire-tusked: every hit leaves the target alight
        if (!super.method_6121(target)) {
            return false;
        }
        target.method_5639(4);
        return true;
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Client-only particle near the body on about one call in three.
        if (this.method_37908().field_9236 && this.field_5974.method_43048(3) == 0) {
            this.method_37908().method_8406(class_2398.field_11240,
                    this.method_23322(0.6), this.method_23319(), this.method_23325(0.6), 0.0, 0.02, 0.0);
        }
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
                                      @Nullable class_1315 entityData, @Nullable class_2487 entityNbt) {
        // The parent's spawn setup runs first and its result is returned unchanged; calling
        // method_7217(false) after it overrides whatever age the parent set.
        class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
        this.method_7217(false); // always spawns grown
        return data;
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.BLAZING_BOAR;
    }
}
