/*
 * Adjusts living-entity combat and movement through several hooks. Incoming damage goes through a
 * chain of modifiers and, if the total changed, the damage call is replayed with the new amount.
 * The other hooks rescale values vanilla has already computed for detection range, climbing, jump
 * velocity and fall damage, using Fusion, cultivation level, spirits, ascension and armor
 * inscriptions. Only the damage hook keeps state: a per-entity flag that stops it rewriting its
 * own replayed call.
 */
package com.dg.cultivation.mixin;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.archery.Archery;
import com.dg.cultivation.armor.Inscriptions;
import com.dg.cultivation.artifact.Artifacts;
import com.dg.cultivation.ascension.Ascension;
import com.dg.cultivation.sect.Sects;
import com.dg.cultivation.spirit.Fusion;
import com.dg.cultivation.spirit.IcePrison;
import com.dg.cultivation.spirit.SpiritType;
import com.dg.cultivation.spirit.Spirits;
import com.dg.cultivation.weapon.Weapons;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /** Guards against re-entering damage() from our replacement calls. */
    @Unique private boolean dg$redirecting;

    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void dg$weaponDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // When set, this call is the replay issued below, so its amount is already final and must
        // pass through unchanged.
        if (dg$redirecting) return;
        class_1309 self = (class_1309) (Object) this;
        // Each modifier receives the previous one's output, so order matters: a weapon turning 10
        // into 12 hands 12 to Sects, which may change it again.
        float changed = Weapons.modifyDamage(self, source, amount);
        changed = Sects.modifyDamage(self, source, changed);
        changed = Fusion.modifyDamage(self, source, changed);
        changed = Archery.modifyDamage(self, source, changed);
        changed = Artifacts.modifyDamage(self, source, changed);
        changed = IcePrison.modifyDamage(self, source, changed);
        // If the amount is unchanged, vanilla carries on with the original call. Otherwise the
        // original is cancelled, and its return value becomes the result of the replay.
        if (changed != amount) {
            dg$redirecting = true;
            try {
                cir.setReturnValue(self.method_5643(source, changed));
            } finally {
                dg$redirecting = false;
            }
        }
    }

    /**
     * Stealth: vanilla's attack-distance scaling also scales how far mobs notice you,
     * so Fusion's detection multiplier is applied on top of it.
     */
    @Inject(method = "getAttackDistanceScalingFactor", at = @At("RETURN"), cancellable = true)
    private void dg$stealth(class_1297 entity, CallbackInfoReturnable<Double> cir) {
        if ((Object) this instanceof class_1657 player) {
            double m = Fusion.detectionMultiplier(player);
            // Vanilla's factor is multiplied rather than replaced: 0.5 with a multiplier of 0.4
            // gives 0.2.
            if (m != 1.0) cir.setReturnValue(cir.getReturnValueD() * m);
        }
    }

    /** Players that Fusion lets climb can cling to walls they touch or sneak beside. */
    @Inject(method = "isClimbing", at = @At("RETURN"), cancellable = true)
    private void dg$climb(CallbackInfoReturnable<Boolean> cir) {
        // Ladders and other vanilla climbing already return true, so only players who aren't
        // climbing are checked.
        if (cir.getReturnValueZ()) return;
        if (!((Object) this instanceof class_1657 player)) return;
        if (player.field_5976 || (player.method_5715() && dg$besideWall(player))) {
            if (Fusion.climbs(player)) cir.setReturnValue(true);
        }
    }

    /** Is there actually a block face within arm's length (for sneak-climbing)? */
    @Unique
    private static boolean dg$besideWall(class_1657 player) {
        if (player.method_24828()) return false; // only for mid-air wall-hugging
        class_238 b = player.method_5829();
        // The box is widened by 0.08 on each horizontal side and trimmed by 0.1 at the top and
        // bottom, so it reaches adjacent walls without touching the floor or ceiling.
        class_238 around = new class_238(
                b.field_1323 - 0.08, b.field_1322 + 0.1, b.field_1321 - 0.08,
                b.field_1320 + 0.08, b.field_1325 - 0.1, b.field_1324 + 0.08);
        // The world's empty-space check is negated, so true means some block collides with the
        // widened box.
        return !player.method_37908().method_8587(player, around);
    }

    @Inject(method = "getJumpVelocity", at = @At("RETURN"), cancellable = true)
    private void dg$jump(CallbackInfoReturnable<Float> cir) {
        // Only CultivationHolder entities are scaled, by a multiplier derived from their
        // cultivation level.
        if (this instanceof CultivationHolder h) {
            cir.setReturnValue(cir.getReturnValueF() * CultivationData.jumpMultiplier(h.dg$getLevel()));
        }
    }

    @Inject(method = "computeFallDamage", at = @At("RETURN"), cancellable = true)
    private void dg$fall(float fallDistance, float damageMultiplier, CallbackInfoReturnable<Integer> cir) {
        // Results of zero are left alone, so safe-fall and the multipliers only act on falls that
        // vanilla found harmful.
        if (this instanceof CultivationHolder h && cir.getReturnValueI() > 0) {
            // Ascension can cancel fall damage entirely.
            if (Ascension.noFallDamage((class_1657) h)) {
                cir.setReturnValue(0);
                return;
            }
            // Safe fall is scaled by the damage multiplier and rounded up before it is subtracted:
            // 8 damage with safe fall 2.5 and multiplier 1 gives 8 - 3 = 5, clamped at 0.
            int damage = Math.max(0, cir.getReturnValueI()
                    - (int) Math.ceil(CultivationData.safeFall(h.dg$getLevel()) * damageMultiplier));
            if (h.dg$getSpirits().contains(SpiritType.SKY_WRAITH)) {
                // The int cast truncates, so 5 damage at a factor of 0.5 becomes 2, and the same
                // happens with the inscription multiplier below.
                damage = (int) (damage * Spirits.wraithFall((class_1657) h));
            }
            // Armor inscriptions scale what is left.
            damage = (int) (damage * Inscriptions.fallMultiplier((class_1657) h));
            cir.setReturnValue(damage);
        }
    }
}
