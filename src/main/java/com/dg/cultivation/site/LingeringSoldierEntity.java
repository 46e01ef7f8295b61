/*
 * A hostile melee mob that spawns holding one of three random weapons, hunts players, can be
 * rescaled to a player's level and removes itself in daylight. The constructor and
 * createAttributes set its base values, and strengthen later overwrites those same base values
 * from CultivationData. strengthen can be called at any time after construction, and each call
 * replaces the earlier values rather than adding to them. Each tick, the client only shows
 * drifting particles, while the server runs the daylight check that removes the soldier.
 */
package com.dg.cultivation.site;

import com.dg.cultivation.CultivationData;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1315;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;

/**
 * The <b>Lingering Soldier</b> — a remnant warrior that fades away when
 * daylight reaches it under the open sky.
 */
public class LingeringSoldierEntity extends class_1588 {

    public LingeringSoldierEntity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
        // Experience dropped on death is set directly to 8.
        this.field_6194 = 8;
        // Every equipment slot gets a zero drop chance, including the hand that receives a blade
        // at spawn, so nothing it holds or wears drops on death.
        for (class_1304 slot : class_1304.values()) {
            this.method_5946(slot, 0.0f); // its wargear returns to the earth
        }
    }

    /**
     * These are the same constants that strengthen starts from (24 health, 3 attack, 4 armor), so
     * a soldier never passed to strengthen keeps exactly these values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 24.0)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // When goals compete, the lower number wins: swimming comes before the melee chase, which
        // comes before wandering and looking about. For targets, it first strikes back at whoever
        // hit it, then seeks players.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.1, false));
        this.field_6201.method_6277(5, new class_1394(this, 0.8));
        this.field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(7, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    /**
     * Scales this soldier's health, attack and armor to the given player level
     * and heals it to full.
     */
    public void strengthen(int playerLevel) {
        // Example: if CultivationData gives 20 bonus health, 8 bonus attack, 4 weapon damage and
        // rank 2 for the level, the soldier gets 24 + 14 = 38 health, 3 + 4 + 1 = 8 attack and 4 +
        // 4 = 8 armor.
        this.method_5996(class_5134.field_23716)
                .method_6192(24.0 + 0.7 * CultivationData.bonusHealth(playerLevel));
        this.method_5996(class_5134.field_23721)
                .method_6192(3.0 + 0.5 * CultivationData.bonusAttack(playerLevel)
                        + 0.25 * CultivationData.weaponDamage(playerLevel));
        this.method_5996(class_5134.field_23724).method_6192(4 + 2 * CultivationData.rank(playerLevel));
        // Healing to the new maximum keeps a raised cap from leaving the soldier at its old
        // health.
        this.method_6033(this.method_6063());
    }

    @Override
    public class_1315 method_5943(
            class_5425 world,
            class_1266 difficulty,
            class_3730 spawnReason,
            @Nullable class_1315 entityData,
            @Nullable class_2487 entityNbt) {
        class_1315 data = super.method_5943(world, difficulty, spawnReason, entityData, entityNbt);
        class_1799[] blades = new class_1799[]{
                new class_1799(class_1802.field_8371),
                new class_1799(class_1802.field_8528),
                new class_1799(class_1802.field_8475)
        };
        // The blade is picked uniformly from the three stacks, each roll building fresh stacks.
        this.method_5673(class_1304.field_6173, blades[this.field_5974.method_43048(blades.length)]);
        return data;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_1937 world = this.method_37908();
        // The client shows a wisp on roughly one tick in four. The fading check runs only on the
        // server, and only on every 20th tick of the entity's age.
        if (world.field_9236) {
            if (this.field_5974.method_43048(4) == 0) {
                world.method_8406(class_2398.field_23114, this.method_23322(0.4), this.method_23319(), this.method_23325(0.4), 0.0, 0.02, 0.0);
            }
        } else if (this.field_6012 % 20 == 0 && world.method_8530() && world.method_8311(this.method_24515())) {
            ((class_3218) world).method_14199(class_2398.field_23114, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 20, 0.3, 0.6, 0.3, 0.03);
            // The soldier is removed rather than killed, right after the burst of 20 particles
            // around its body.
            this.method_31472();
        }
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        // Returning false means the soldier never takes fall damage.
        return false;
    }

    protected class_3414 method_5994() {
        return class_3417.field_14812;
    }

    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_15072;
    }

    protected class_3414 method_6002() {
        return class_3417.field_14964;
    }

    public float method_6017() {
        return 0.6f;
    }
}
