/*
 * A wolf subclass turned into a hostile DemonBeast that reports SHADOW_WOLF. It sets its own goals
 * without the parent's and targets players as well as whoever hurt it. The taming hook is empty;
 * interaction, breeding items and offspring are refused; and spawn setup forces
 * method_7217(false).
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1266;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1359;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1493;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/** Hostile, untameable wolf demon beast. */
public class ShadowWolfEntity extends class_1493 implements class_1569, DemonBeast {

    public ShadowWolfEntity(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
        // field_6194 is set per beast: 10 here, 12 for the fox, 15 for the bear, 25 for the rhino
        // and 10 for the spider.
        this.field_6194 = 10;
    }

    /**
     * Wolf base stats: 24 for field_23716, 0.36 speed, 5 attack, and 24 for field_23717.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 24.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 5.0D)
                .method_26868(class_5134.field_23717, 24.0D);
    }

    /**
     * super.method_5959 is not called, so none of the parent's goals are ever added. Only the
     * goals listed here exist in field_6201 and field_6185.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(3, new class_1359(this, 0.4F));
        this.field_6201.method_6277(4, new class_1366(this, 1.15D, true));
        this.field_6201.method_6277(7, new class_1394(this, 1.0D));
        this.field_6201.method_6277(8,
                                     new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(9, new class_1376(this));
        this.field_6185.method_6277(1,
                                     new class_1399(this)
                                             .method_6318());
        this.field_6185.method_6277(2,
                                     new class_1400(this, class_1657.class, true));
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.SHADOW_WOLF;
    }

    /**
     * The override is empty, so a call changes nothing, whatever the tamed argument.
     */
    @Override
    public void method_6173(boolean tamed) {
        // Never becomes tamed.
    }

    /**
     * Returns field_5811 for every player and hand, without calling super, so no interaction of
     * the parent's runs.
     */
    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    /**
     * A fixed constant replaces whatever the parent computes here.
     */
    @Override
    public float method_6714() {
        return 1.5393804F;
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14575;
    }

    /**
     * No item stack is ever accepted.
     */
    @Override
    public boolean method_6481(class_1799 stack) {
        return false;
    }

    /**
     * Returns null for any partner, so no offspring is produced here.
     */
    @Nullable
    @Override
    public class_1493 method_6717(class_3218 world, class_1296 entity) {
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
     * method_7217(false) runs after the parent's spawn setup and overrides whatever it chose. The
     * parent's data is passed back unchanged.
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
