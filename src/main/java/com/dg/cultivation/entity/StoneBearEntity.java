/*
 * A bear subclass turned into a hostile DemonBeast that reports STONE_BEAR. It has the highest
 * field_23716 of the three animal beasts, 6.0 in field_23724 and 0.5 in field_23718, neither of
 * which the wolf or fox sets, and the highest attack of the three at 8. It sets its own goals
 * without the parent's, accepts no item, returns no offspring and forces method_7217(false) at
 * spawn.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1266;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1456;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/** Heavily armored, devastating up close. */
public class StoneBearEntity extends class_1456 implements class_1569, DemonBeast {

    public StoneBearEntity(class_1299<? extends class_1456> type, class_1937 world) {
        super(type, world);
        // 15, higher than the wolf's 10 and the fox's 12.
        this.field_6194 = 15;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 50.0D)
                .method_26868(class_5134.field_23717, 20.0D)
                .method_26868(class_5134.field_23719, 0.27D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23718, 0.5D);
    }

    /**
     * As with the wolf, super.method_5959 is skipped, so only these goals exist: five in
     * field_6201 and two in field_6185.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.25D, true));
        this.field_6201.method_6277(5, new class_1394(this, 1.0D));
        this.field_6201.method_6277(6,
                                    new class_1361(this, class_1657.class, 6.0F));
        this.field_6201.method_6277(7, new class_1376(this));
        this.field_6185.method_6277(1,
                                     new class_1399(this));
        this.field_6185.method_6277(2,
                                     new class_1400(this, class_1657.class, true));
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.STONE_BEAR;
    }

    /**
     * Rejects every item stack.
     */
    @Override
    public boolean method_6481(class_1799 stack) {
        return false;
    }

    /**
     * Returns null for any partner.
     */
    @Nullable
    @Override
    public class_1296 method_5613(class_3218 world,
                                                               class_1296 entity) {
        return null;
    }

    /**
     * Returns true for every distance.
     */
    @Override
    public boolean method_5974(double distanceSquared) {
        return true;
    }

    @Override
    protected boolean method_23734() {
        return true;
    }

    /**
     * method_7217(false) is applied after the parent's spawn setup. The parent's data is returned
     * unchanged.
     */
    @Nullable
    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
                                   @Nullable class_1315 entityData, @Nullable class_2487 entityNbt) {
        class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
        this.method_7217(false);
        return data;
    }
}
