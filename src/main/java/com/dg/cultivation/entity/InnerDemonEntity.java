/*
 * Defines a demon mob bound to one player by UUID. mirror copies that player's gear into every
 * slot, derives four attributes from theirs, stores their UUID in OWNER and targets them. On each
 * server tick it resolves the UUID through the server's player list, dissolves once the owner is
 * gone or Tribulation.isDemonOf rejects it, re-targets the owner, and teleports behind them on a
 * random cooldown. Damage from anyone other than the owner or two listed damage kinds is refused,
 * and a living attacker is punished by smite. The owner UUID is saved to NBT and read back under
 * "Owner".
 */
package com.dg.cultivation.entity;

import com.dg.cultivation.Tribulation;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

/**
 * The Inner Demon that rises during heart-demon tribulation.
 *
 * {@link #mirror} copies the player's equipment and derives its stats from the
 * player's current attributes, and it wears a name plate marking it as the
 * cultivator's shadow.
 *
 * It blinks behind its master now and then and vanishes once it is no longer
 * the master's tribulation demon. A bystander who hits it is struck by lightning.
 */
public class InnerDemonEntity extends class_1314 {

    /**
     * Optional UUID of the player this demon belongs to. It stays empty until mirror or an NBT
     * load fills it, and every owner check reads it through owner().
     */
    private static final class_2940<Optional<UUID>> OWNER =
                                                            class_2945.method_12791(InnerDemonEntity.class,
                                                                                    class_2943.field_13313);

    /**
     * Ticks left before a blink may happen. It starts at 160, drops by one on each server tick in
     * method_5773, and is reset to a random 120–199 after each blink.
     */
    private int blinkCooldown = 160;

    public InnerDemonEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
        this.method_5971();
        // It should never drop its equipment.
        for (class_1304 slot : class_1304.values()) {
            // Covers every value of class_1304, so it applies to every slot that mirror later
            // fills with the player's items.
            this.method_5946(slot, 0.0f);
        }
    }

    /**
     * mirror later replaces the bases of field_23716, field_23721 and field_23719, so these
     * numbers only hold for a demon that was never mirrored.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 40.0D)
                .method_26868(class_5134.field_23721, 4.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23717, 64.0D)
                .method_26868(class_5134.field_23718, 0.5D);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        // Registers OWNER with an empty default. owner() reads this entry directly, so it has to
        // exist before anything calls owner().
        this.field_6011.method_12784(OWNER, Optional.empty());
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.2D, true));
        this.field_6201.method_6277(2,
                                    new class_1361(this, class_1657.class, 16.0f));
    }

    /**
     * Never null: an unmirrored, unloaded demon gives Optional.empty().
     */
    public Optional<UUID> owner() {
        return this.field_6011.method_12789(OWNER);
    }

    /** Copy the cultivator's equipment and borrow their power. */
    public void mirror(class_3222 player) {
        // Only the player's UUID is kept, not the player object, so ownerPlayer has to resolve it
        // again on each tick.
        this.field_6011.method_12778(OWNER, Optional.of(player.method_5667()));
        this.method_5665(class_2561.method_43470("Inner Demon of " + player.method_5477()
                                                                           .getString())
                                  .method_27695(class_124.field_1079, class_124.field_1067));
        this.method_5880(true);

        // Borrow the gear.
        for (class_1304 slot : class_1304.values()) {
            // Every slot is filled, empty ones included, from the player's matching slot through
            // method_7972.
            this.method_5673(slot, player.method_6118(slot).method_7972());
        }

        // Borrow the power — 1.5x health, reduced damage, extra speed, some armor.
        double health = Math.max(20.0D, player.method_6063() * 1.5D);
        // Health follows the player's method_6063 times 1.5, with a floor of 20. A player at 20
        // gives 30; a player at 10 gives 15, which the floor raises to 20.
        this.method_5996(class_5134.field_23716).method_6192(health);
        // Current health is set to the new maximum, so the demon starts at full strength.
        this.method_6033((float) health);
        double atk = player.method_26825(class_5134.field_23721);
        // Attack is 0.6 of the player's, with a floor of 3. An attack of 10 gives 6; an attack of
        // 4 gives 2.4, which becomes 3.
        this.method_5996(class_5134.field_23721).method_6192(Math.max(3.0D, atk * 0.6D));
        // Speed is 0.30 plus the player's own value. A player at 0.1 gives 0.40, which replaces
        // the 0.32 default.
        this.method_5996(class_5134.field_23719).method_6192(0.30D + player
                                                                    .method_26825(class_5134.field_23719));
        // Armor is 0.3 of the player's. 20 gives 6, and a player with none gives 0.
        this.method_5996(class_5134.field_23724).method_6192(player.method_26825(class_5134.field_23724) * 0.3D);

        this.method_5980(player);
    }

    /**
     * Returns null when the world is not a class_3218 or OWNER is empty. Otherwise it returns
     * whatever method_14602 gives for the UUID, and method_5773 treats a null from that lookup as
     * a missing owner.
     */
    private class_3222 ownerPlayer() {
        if (this.method_37908() instanceof class_3218 sw && !owner().isEmpty()) {
            return sw.method_8503().method_3760().method_14602(owner().get());
        }
        return null;
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // On this branch only the particle trail runs, every second tick by field_6012 % 2, and
        // the early return keeps all owner logic off this side.
        if (this.method_37908().field_9236) {
            // Particle trail.
            if (this.field_6012 % 2 == 0) {
                this.method_37908().method_8406(class_2398.field_11233,
                                                this.method_23322(0.5D),
                                                this.method_23319(),
                                                this.method_23325(0.5D),
                                                0.0D, 0.02D, 0.0D);
            }
            return;
        }

        // The owner check comes before everything else, so a demon without a resolvable owner, or
        // one Tribulation no longer claims, is removed before it can target or blink.
        class_3222 owner = ownerPlayer();
        if (owner == null || !Tribulation.isDemonOf(owner, this)) {
            // Master gone / tribulation ended — it dissolves.
            this.method_31472();
            return;
        }

        // Compares by reference and re-targets the owner whenever anything else became the target.
        if (this.method_5968() != owner) this.method_5980(owner);

        // Blink directly behind the cultivator now and then.
        if (--this.blinkCooldown <= 0 && this.method_5858(owner) > 9.0D) {
            // nextInt(80) gives 0–79, so the next blink waits 120 to 199 ticks.
            this.blinkCooldown = 120 + this.field_5974.method_43048(80);
            // "Behind" = opposite the direction the cultivator is facing.
            class_243 behind = owner.method_19538().method_1020(owner
                                                                        .method_5720()
                                                                        .method_18805(1.0D, 0.0D, 1.0D)
                                                                        .method_1029()
                                                                        .method_1021(1.5D));
            ((class_3218) this.method_37908())
                    .method_14199(class_2398.field_11237, this.method_23317(), this.method_23318() + 1.0D, this
                                                                                                                   .method_23321(),
                                  20, 0.3D, 0.6D, 0.3D, 0.02D);
            // behind is the owner's position minus their look vector with y zeroed, normalized and
            // scaled to 1.5. An owner at (10, 64, 10) facing +z puts the demon at (10, 64, 8.5)
            // with the owner's yaw and a pitch of 0. The particle burst was placed before this
            // move, so it marks the spot the demon left.
            this.method_5808(behind.field_1352, owner.method_23318(), behind.field_1350, owner.method_36454(), 0.0f);
            // The sound is played at the demon's new position, after the move.
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14879,
                                            class_3419.field_15251, 0.8f, 0.5f);
        }
    }

    /**
     * Only the master (or certain damage types) may harm it. A bystander who
     * tries bears the storm instead.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // All damage is refused on this side, and smite never runs here.
        if (this.method_37908().field_9236) return false;

        // The attacker may be null, for damage with no entity behind it. fromMaster is only true
        // when both the attacker and OWNER are present and their UUIDs match.
        class_1297 attacker = source.method_5529();
        UUID master = owner().orElse(null);
        boolean fromMaster =
                attacker != null && master != null && attacker.method_5667().equals(master);

        // The two class_8111 kinds checked by method_49708 go through to normal damage even
        // without the master. Every other source ends at a refused hit.
        if (fromMaster || source.method_49708(class_8111.field_44869) || source.method_49708(class_8111.field_42347)) {
            return super.method_5643(source, amount);
        }

        // An interloper has meddled with a cultivator's heart-demon.
        if (attacker instanceof class_1309 meddler && attacker != this) {
            smite(meddler);
        }
        return false;
    }

    /**
     * Spawns a lightning bolt at the meddler's position, then hurts them directly, calls
     * method_5639 with 4 and, for players, sends a red message with the true flag. The bolt is
     * only added when method_5883 returns one.
     */
    private void smite(class_1309 meddler) {
        class_3218 world = (class_3218) this.method_37908();

        class_1538 bolt = class_1299.field_6112.method_5883(world);
        if (bolt != null) {
            bolt.method_29495(meddler.method_19538());
            bolt.method_29498(true);
            world.method_8649(bolt);
        }

        // And an actual thrashing in the aftermath.
        meddler.field_6008 = 0;
        // Damage is 60% of the meddler's method_6063, with a floor of 12: 20 gives 12, and 40
        // gives 24. field_6008 is zeroed on the line before this call.
        meddler.method_5643(world.method_48963().method_48831(),
                            Math.max(12.0f, meddler.method_6063() * 0.6f));
        meddler.method_5639(4);
        if (meddler instanceof class_1657 p) {
            p.method_7353(class_2561.method_43470("The heavens strike you for meddling in another's tribulation!")
                                  .method_27692(class_124.field_1061), true);
        }
    }

    /**
     * Matches only the UUID in OWNER. With no owner, every target is rejected, so the attack goals
     * from method_5959 can only act on the master.
     */
    @Override
    public boolean method_18395(class_1309 target) {
        // Only the master is an enemy. Everyone else is just scenery.
        return owner().map(id -> id.equals(target.method_5667())).orElse(false);
    }

    @Override
    public boolean method_5753() {
        return true;
    }

    /**
     * Returns false for every distance, unlike each demon beast below, which returns true.
     */
    @Override
    public boolean method_5974(double distanceSquared) {
        return false;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Writes "Owner" only when present, so an unmirrored demon saves no key.
        owner().ifPresent(id -> nbt.method_25927("Owner", id));
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Without an "Owner" key, OWNER stays empty. ownerPlayer then returns null, and the demon
        // dissolves on its first server tick.
        if (nbt.method_25928("Owner")) {
            this.field_6011.method_12778(OWNER, Optional.of(nbt.method_25926("Owner")));
        }
    }
}
