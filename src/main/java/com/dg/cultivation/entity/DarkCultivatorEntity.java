/*
 * A hostile class_1632 that reads its rank and elder status from its entity tags and, on each call
 * of method_5958, first lets NpcFlight.tick drive it with the per-entity flight state. While that
 * state reports flying nothing else happens, not even the dash cooldown countdown; on the ground
 * it may teleport to just behind its target.
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.npc.NpcFlight;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1632;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class DarkCultivatorEntity extends class_1632 {
    public static final String ELDER_TAG = "dg_elder";
    public static final String RANK_TAG = "dg_rank_";

    /**
     * Number after the first tag starting with RANK_TAG, or -1 if none exists or it does not
     * parse; the result is passed on to NpcFlight.tick.
     */
    public int rank() {
        for (String tag : this.method_5752()) {
            if (tag.startsWith(RANK_TAG)) {
                try {
                    return Integer.parseInt(tag.substring(RANK_TAG.length()));
                } catch (NumberFormatException ignored) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Starts at 60 so a freshly created cultivator waits before its first dash.
     */
    private int dashCooldown = 60;
    private final NpcFlight.State flight = new NpcFlight.State();

    public DarkCultivatorEntity(class_1299<? extends class_1632> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 12;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 30.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    public boolean isElder() {
        return this.method_5752().contains(ELDER_TAG);
    }

    public boolean method_16485() {
        return false;
    }

    @Override
    protected void method_5958() {
        super.method_5958();

        // no dashing while airborne
        NpcFlight.tick(this, this.flight, this.rank(), this.isElder());
        if (this.flight.flying()) {
            return;
        }

        if (this.dashCooldown > 0) {
            this.dashCooldown--;
        }
        class_1309 target = this.method_5968();
        // With a target and the cooldown done, a dash still starts on only about one call in
        // eight.
        if (target == null || this.dashCooldown > 0 || this.field_5974.method_43048(8) != 0) {
            return;
        }
        double distance = this.method_5858(target);
        // method_5858 gives squared distance, so the window is 5 to about 24.5 blocks (25 is 5
        // squared, 600 is about 24.5 squared).
        if (distance < 25.0 || distance > 600.0) {
            return;
        }
        // The target's look is flattened to horizontal; when it is almost zero, as when looking
        // straight up or down, +x is used so there is a direction to step back along.
        class_243 facing = target.method_5720().method_18805(1.0, 0.0, 1.0);
        if (facing.method_1027() < 1.0E-4) {
            facing = new class_243(1.0, 0.0, 0.0);
        }
        // The landing point is 1.6 blocks behind the target's facing, at the target's height.
        class_243 landing = target.method_19538().method_1020(facing.method_1029().method_1021(1.6));
        class_243 origin = this.method_19538();
        // Smoke and sound only on a successful teleport: one puff at the old spot, one at the new.
        if (this.method_6082(landing.field_1352, target.method_23318(), landing.field_1350, false)) {
            class_3218 serverWorld = (class_3218) this.method_37908();
            serverWorld.method_14199(class_2398.field_11237, origin.field_1352, origin.field_1351 + 1.0,
                    origin.field_1350, 20, 0.3, 0.6, 0.3, 0.02);
            serverWorld.method_14199(class_2398.field_11237, this.method_23317(), this.method_23318() + 1.0,
                    this.method_23321(), 20, 0.3, 0.6, 0.3, 0.02);
            serverWorld.method_8396(null, this.method_24515(), class_3417.field_14879, class_3419.field_15251, 0.8F, 0.5F);
        }
        // Reset even if the teleport failed: 80 calls for elders, 160 otherwise.
        this.dashCooldown = this.isElder() ? 80 : 160;
    }
}
