/*
 * A hostile demon beast built for water: it swims with its own movement code, blinds whatever it
 * strikes and drags swimmers down, and may burst ink when it takes damage. method_5643 arms
 * inkCooldown at 100 and method_6007 counts it down by one per call, which limits how often bursts
 * happen. method_6007 also derives the client-only animation fields tilt and tentacles from the
 * current velocity, copying the old values into prevTilt and prevTentacles first.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1332;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1378;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1408;
import net.minecraft.class_1412;
import net.minecraft.class_1480;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5757;

public class AbyssalSquidEntity extends class_1480 implements class_1569, DemonBeast {
    private int inkCooldown;

    public AbyssalSquidEntity(class_1299<? extends class_1480> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_5757(this, 85, 10, 0.03F, 0.1F, true);
        this.field_6206 = new class_1332(this, 10);
        this.field_6194 = 14;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 24.0)
                .method_26868(class_5134.field_23719, 1.1) // in water
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23717, 24.0);
    }

    protected class_1408 method_5965(class_1937 world) {
        // Underwater pathing.
        return new class_1412(this, world);
    }

    /**
     * A lower priority number wins, so chasing and attacking (1) outranks roaming (4) and looking
     * around (6). The player-targeting goal only accepts players for which method_5799 is true,
     * the same check method_6121 uses before dragging a target down underwater.
     */
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1366(this, 1.3, true));
        this.field_6201.method_6277(4, new class_1378(this, 1.0, 10)); // roams the depths when idle
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, 10, true, false, entity -> entity.method_5799()));
    }

    @Override
    public void method_6091(class_243 movement) {
        // The custom path runs only when method_6034 is true and the squid is in water; otherwise
        // the parent handles movement. After moving, velocity keeps 90% per call, so a speed of
        // 0.5 becomes 0.45, then 0.405.
        if (this.method_6034() && this.method_5799()) {
            this.method_5724(this.method_6029(), movement);
            this.method_5784(class_1313.field_6308, this.method_18798());
            this.method_18799(this.method_18798().method_1021(0.9));
            // With no target it also sinks by 0.005 per call, pulling an idle squid slowly
            // downward.
            if (this.method_5968() == null) {
                this.method_18799(this.method_18798().method_1031(0.0, -0.005, 0.0));
            }
        } else {
            super.method_6091(movement);
        }
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // The parent decides whether the hit lands; the extra effects follow only for a landed hit
        // on a class_1309.
        boolean hit = super.method_6121(target);
        if (hit && target instanceof class_1309 living) {
            // ink-laced strike: blinds, and drags down underwater
            living.method_37222(new class_1293(class_1294.field_5919, 60, 0), this);
            // Only a target in water is pulled down, by subtracting 0.45 from its vertical
            // velocity; field_6037 is set together with that change.
            if (living.method_5799()) {
                living.method_18799(living.method_18798().method_1031(0.0, -0.45, 0.0));
                living.field_6037 = true;
            }
            // Particles go through the server world, so none are spawned when this runs on the
            // client.
            if (this.method_37908() instanceof class_3218 serverWorld) {
                serverWorld.method_14199(class_2398.field_11233, living.method_23317(), living.method_23323(0.6),
                        living.method_23321(), 12, 0.3, 0.4, 0.3, 0.02);
            }
        }
        return hit;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean hit = super.method_5643(source, amount);
        // A burst needs all five: damage taken, cooldown at zero, squid in water, a server world,
        // and a random float below 0.6, which is a 60% chance.
        if (hit && this.inkCooldown <= 0 && this.method_5799() && this.method_37908() instanceof class_3218 serverWorld
                && this.field_5974.method_43057() < 0.6F) {
            this.inkCooldown = 100;
            serverWorld.method_14199(class_2398.field_11233, this.method_23317(), this.method_23323(0.5),
                    this.method_23321(), 60, 0.8, 0.8, 0.8, 0.05);
            serverWorld.method_8396(null, this.method_24515(), class_3417.field_15121, class_3419.field_15251, 1.0F, 0.7F);
            // Every other entity within 4 blocks of the bounding box that passes method_5805 gets
            // the same effect a strike gives, but for 80 ticks instead of 60.
            for (class_1309 nearby : serverWorld.method_8390(class_1309.class,
                    this.method_5829().method_1014(4.0), e -> e != this && e.method_5805())) {
                nearby.method_37222(new class_1293(class_1294.field_5919, 80, 0), this);
            }
            // The push points from the attacker to the squid, normalized and scaled by 0.8 before
            // being added to velocity; a source with no attacker gives no push.
            if (source.method_5529() != null) {
                class_243 away = this.method_19538().method_1020(source.method_5529().method_19538()).method_1029();
                this.method_18799(this.method_18798().method_1019(away.method_1021(0.8)));
            }
        }
        return hit;
    }

    // --- animation (client-side): tilt and tentacle curl follow the drift velocity ---
    public float tilt;
    public float prevTilt;
    public float tentacles;
    public float prevTentacles;

    @Override
    public void method_6007() {
        super.method_6007();
        if (this.inkCooldown > 0) {
            this.inkCooldown--;
        }
        if (this.method_37908().field_9236) {
            this.prevTilt = this.tilt;
            this.prevTentacles = this.tentacles;
            class_243 drift = this.method_18798();
            double horizontal = drift.method_37267();
            // Near-zero motion, with horizontal plus vertical speed under 0.02, aims for a level
            // tilt; otherwise the angle from method_15349 is turned from radians into degrees and
            // negated, so 0.5 radians gives a target of about -28.6.
            float targetTilt = (horizontal + Math.abs(drift.field_1351) < 0.02) ? 0.0F
                    : -(float)(class_3532.method_15349(horizontal, drift.field_1351) * 57.2958);
            // Closes a tenth of the remaining gap each call: going from 0 toward -30, tilt reads
            // -3, then -5.7.
            this.tilt += (targetTilt - this.tilt) * 0.1F;
            // The sine term swings tentacles between 0.05 and 0.65 around 0.35, and cycles faster
            // (0.4 against 0.15 per field_6012 step) once horizontal speed passes 0.05.
            this.tentacles = 0.35F + 0.3F * class_3532.method_15374(this.field_6012 * (horizontal > 0.05 ? 0.4F : 0.15F));
        }
        // Ambient particle on the client only, while in water, on about one call in eight.
        if (this.method_37908().field_9236 && this.method_5799() && this.field_5974.method_43048(8) == 0) {
            this.method_37908().method_8406(class_2398.field_28479, this.method_23322(0.6), this.method_23319(),
                    this.method_23325(0.6), 0.0, 0.01, 0.0);
        }
    }

    @Override
    public SpiritType spirit() {
        return SpiritType.ABYSSAL_SQUID;
    }

    @Override
    public int method_5748() {
        return 100;
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return true;
    }

    protected class_3414 method_5994() {
        return class_3417.field_15034;
    }

    protected class_3414 method_6011(class_1282 damageSource) {
        return class_3417.field_15212;
    }

    protected class_3414 method_6002() {
        return class_3417.field_15124;
    }

    protected float method_6107() {
        return 0.6F;
    }

    @Override
    public boolean method_5675() {
        return false;
    }

    @Override
    protected boolean method_23734() {
        return true;
    }
}
