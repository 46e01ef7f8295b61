/*
 * A large class_1593 demon beast that, on the server, fires a volley of three scattered class_1677
 * projectiles at its target each time its breath counter reaches 70. The counter only advances on
 * calls where the target is alive, within 24 blocks and visible, and spawning fixes its size and
 * fills its health.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1315;
import net.minecraft.class_1588;
import net.minecraft.class_1593;
import net.minecraft.class_1677;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

public class EmberDrakeEntity extends class_1593 implements DemonBeast {
    private int breath;

    public EmberDrakeEntity(class_1299<? extends class_1593> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 20;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 60.0)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23717, 40.0);
    }

    @Override
    protected boolean method_5972() {
        return false;
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
                                      @Nullable class_1315 entityData, @Nullable class_2487 entityNbt) {
        class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
        // fixed large size, then heal to the resulting maximum health
        this.method_7091(5);
        this.method_6033(this.method_6063());
        return data;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // The attack is server-only; the client stops after the parent tick.
        if (this.method_37908().field_9236) {
            return;
        }
        class_1309 target = this.method_5968();
        // Failing a check returns before the increment, so breath is kept rather than reset and
        // builds up again as soon as the target qualifies.
        if (target == null || !target.method_5805() || this.method_5858(target) > 24.0 * 24.0 || !this.method_6057(target)) {
            return;
        }
        // Pre-increment: the volley fires on the 70th qualifying call and the counter restarts at
        // 0.
        if (++this.breath < 70) {
            return;
        }
        this.breath = 0;
        // Mouth point: 1.5 along the look vector from the position, then 0.3 up.
        class_243 mouth = this.method_19538().method_1019(this.method_5720().method_1021(1.5)).method_1031(0.0, 0.3, 0.0);
        for (int i = 0; i < 3; ++i) {
            // Each aim is the vector from the mouth to the target's mid-height plus gaussian noise
            // scaled 0.6 sideways and 0.4 vertically, so the three shots spread.
            class_243 aim = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
                    .method_1020(mouth)
                    .method_1031(this.method_6051().method_43059() * 0.6, this.method_6051().method_43059() * 0.4,
                            this.method_6051().method_43059() * 0.6);
            class_1677 fireball = new class_1677(this.method_37908(), this, aim.field_1352, aim.field_1351, aim.field_1350);
            // Placed at the mouth after construction, so every shot starts from the same point.
            fireball.method_33574(mouth);
            this.method_37908().method_8649(fireball);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14970,
                class_3419.field_15251, 1.4F, 0.6F);
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.EMBER_DRAKE;
    }
}
