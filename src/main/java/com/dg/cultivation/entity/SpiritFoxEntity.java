/*
 * A fox subclass turned into a hostile DemonBeast that reports SPIRIT_FOX. Its movement goals are
 * rebuilt after the parent adds its own. Its target goals are cleared and replaced by
 * resetHostileTargets at goal setup, after spawn setup and after NBT load. On the side where
 * field_9236 is set, it sheds a particle on a random one of every six method_6007 calls.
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
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_4019;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/** Hostile fox demon beast that sheds particles. */
public class SpiritFoxEntity extends class_4019 implements class_1569, DemonBeast {

    public SpiritFoxEntity(class_1299<? extends class_4019> type, class_1937 world) {
        super(type, world);
        // 12, against 10 for the wolf.
        this.field_6194 = 12;
    }

    /**
     * Fox base stats: 30 for field_23716, 0.38 speed, 6 attack, and 24 for field_23717.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 30.0D)
                .method_26868(class_5134.field_23719, 0.38D)
                .method_26868(class_5134.field_23721, 6.0D)
                .method_26868(class_5134.field_23717, 24.0D);
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Unlike the wolf, super runs first. The always-true predicate then removes every goal it
        // added to field_6201, so only the ones below remain.
        this.field_6201.method_35113(g -> true);
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.3D, true));
        this.field_6201.method_6277(6, new class_1394(this, 1.0D));
        this.field_6201.method_6277(7,
                                    new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(8, new class_1376(this));
        // Clears the target goals the parent added in super.method_5959 and puts in the two
        // hostile ones.
        this.resetHostileTargets();
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // nextInt(6) == 0 gives a chance of one in six for each call, and only when field_9236 is
        // set.
        if (this.method_37908().field_9236 && this.field_5974.method_43048(6) == 0) {
            this.method_37908().method_8406(class_2398.field_43379,
                                           this.method_23322(0.5D),
                                           this.method_23319(),
                                           this.method_23325(0.5D),
                                           0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.SPIRIT_FOX;
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        return false;
    }

    /**
     * Returns null for any partner.
     */
    @Nullable
    @Override
    public class_4019 method_18260(class_3218 world,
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

    @Nullable
    @Override
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason,
                                   @Nullable class_1315 entityData, @Nullable class_2487 entityNbt) {
        // The reset has to come after super.method_5943. Done earlier, anything the parent adds
        // during spawn setup would survive.
        class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
        this.resetHostileTargets();
        this.method_7217(false);
        return data;
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Runs after super.method_5749, for the same reason as in spawn setup.
        this.resetHostileTargets();
    }

    // Only the hostile targets. The parent fox adds its prey targets again after spawning or loading, so
    // this runs then too.
    private void resetHostileTargets() {
        // The always-true predicate clears every target goal first, so repeated calls from goal
        // setup, spawn and load never stack duplicates.
        this.field_6185.method_35113(g -> true);
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2,
                                    new class_1400(this, class_1657.class, true));
    }
}
