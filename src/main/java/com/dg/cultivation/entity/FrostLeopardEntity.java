/*
 * A hostile demon beast on the class_3701 base that swaps out all inherited goals for its own
 * hunting set and shuts off breeding, interaction and baby status. Each hit slows the target and
 * pushes its frozen ticks past the threshold, while the leopard itself returns false from
 * method_32316.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1359;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3701;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class FrostLeopardEntity extends class_3701 implements class_1569, DemonBeast {
    public FrostLeopardEntity(class_1299<? extends class_3701> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 14;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 34.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 7.0)
                .method_26868(class_5134.field_23717, 28.0);
    }

    @Override
    protected void method_5959() {
        // The parent still builds its goals; both selectors are then cleared with an always-true
        // filter so only the goals added below remain, and without this the inherited behavior
        // would be mixed in.
        super.method_5959();
        this.field_6201.method_35113(goal -> true); // drop the parent's goals
        this.field_6185.method_35113(goal -> true);
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1359(this, 0.4F));
        this.field_6201.method_6277(2, new class_1366(this, 1.25, true));
        this.field_6201.method_6277(6, new class_1394(this, 0.9));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 10.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        // This targeting goal accepts any player, with no in-water condition.
        this.field_6185.method_6277(2, new class_1400(this, class_1657.class, true));
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Effects only on a landed hit against a class_1309.
        boolean hit = super.method_6121(target);
        if (hit && target instanceof class_1309 living) {
            // 60 ticks at amplifier 1, one level above the base.
            living.method_37222(new class_1293(class_1294.field_5909, 60, 1), this);
            // frostbite: pushes the target's freezing past the damage threshold
            living.method_32317(Math.max(living.method_32312(), living.method_32315() + 20));
            if (this.method_37908() instanceof class_3218 serverWorld) {
                serverWorld.method_14199(class_2398.field_28013, living.method_23317(), living.method_23323(0.6),
                        living.method_23321(), 10, 0.3, 0.4, 0.3, 0.02);
            }
        }
        return hit;
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Client-only particle near the body on about one call in five.
        if (this.method_37908().field_9236 && this.field_5974.method_43048(5) == 0) {
            this.method_37908().method_8406(class_2398.field_28013,
                    this.method_23322(0.6), this.method_23319(), this.method_23325(0.6), 0.0, 0.0, 0.0);
        }
    }

    // immune to freezing
    @Override
    public boolean method_32316() {
        return false;
    }

    @Nullable
    @Override
    public class_3701 method_16104(class_3218 world, class_1296 partner) {
        // No offspring: this returns null, and method_5613 delegates here.
        return null;
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811; // ignores interaction
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        return false;
    }

    @Override
    public boolean method_6109() {
        return false;
    }

    @Override
    @Nullable
    public class_1296 method_5613(class_3218 world, class_1296 partner) {
        return this.method_16104(world, partner); // wild leopards do not breed
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return true;
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.FROST_LEOPARD;
    }

    @Override
    protected boolean method_23734() {
        return true;
    }
}
