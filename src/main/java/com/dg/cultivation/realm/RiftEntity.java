/*
 * A non-colliding, gravity-free entity that, on the server, gives off particles and sends each
 * living non-spectator player inside its slightly enlarged bounding box into or out of realm
 * realmId through SpiritRealms. The grade and exit flag are synced tracked data, so clients can
 * compute color(). realmId and life are plain server fields. The entity removes itself when
 * SpiritRealms reports that the rift is closed, or, for an entrance, when life runs out and nobody
 * has entered.
 */
package com.dg.cultivation.realm;

import com.dg.cultivation.CultivationData;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * A glowing rift players walk into to enter a spirit realm, or to leave it when it is an exit.
 * Closes once its realm no longer keeps it open.
 */
public class RiftEntity extends class_1297 {
    /**
     * Both values keep the defaults set in method_5693 (grade 0, not an exit) until setup or
     * loaded NBT overwrites them.
     */
    private static final class_2940<Integer> GRADE =
            class_2945.method_12791(RiftEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> EXIT =
            class_2945.method_12791(RiftEntity.class, class_2943.field_13323);

    int realmId = -1;
    /**
     * Only entrance rifts count this down, once per server tick; exit rifts never expire from it.
     */
    int life = 12000; // 10 min lifetime if nobody enters

    public RiftEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    @Override protected void method_5693() {
        field_6011.method_12784(GRADE, 0);
        field_6011.method_12784(EXIT, false);
    }

    public int grade() { return field_6011.method_12789(GRADE); }
    public boolean isExit() { return field_6011.method_12789(EXIT); }

    /** Configure this rift (server side, immediately after spawn). */
    void setup(int realmId, int grade, boolean exit) {
        this.realmId = realmId;
        field_6011.method_12778(GRADE, grade);
        field_6011.method_12778(EXIT, exit);
    }

    /** RGB color of the rift, matching its grade. */
    public int color() {
        // Exit rifts ignore grade and use a fixed pale color. For an entrance, the grade is
        // clamped to the last palette index, so with five colors a grade-7 rift uses index 4.
        if (isExit()) return 0xFFE9A0;
        return CultivationData.REALM_COLORS[Math.min(grade(), CultivationData.REALM_COLORS.length - 1)];
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below runs only on the server; a client runs only the base tick.
        if (!(method_37908() instanceof class_3218 world)) return;

        // Particles appear only when age is a multiple of 3 (0, 3, 6, …), not on every tick.
        if (field_6012 % 3 == 0) {
            world.method_14199(isExit() ? class_2398.field_11207 : class_2398.field_23190,
                    method_23317(), method_23318() + 1.2, method_23321(), 6, 0.25, 0.9, 0.25, 0.02);
            world.method_14199(class_2398.field_11214, method_23317(), method_23318() + 1.2, method_23321(), 4, 0.3, 1.0, 0.3, 0.4);
        }

        // This check runs before the lifetime and player checks, so any rift reported shut closes
        // before anyone can pass through it on this tick.
        if (!SpiritRealms.riftStillOpen(this)) { close(world); return; }
        if (!isExit()) {
            // life keeps dropping after someone enters, but it closes the rift only while the
            // realm is still unentered; after that, only riftStillOpen decides.
            if (--life <= 0 && !SpiritRealms.entered(realmId)) { close(world); return; }
        }

        // Every player touching the rift enters (or leaves, for an exit).
        for (class_3222 p : world.method_8390(class_3222.class,
                method_5829().method_1014(0.2), e -> e.method_5805() && !e.method_7325())) {
            if (isExit()) SpiritRealms.leave(p, realmId);
            else SpiritRealms.enter(p, this);
        }
    }

    /**
     * Removal comes after a larger burst of 60 particles, so a closing rift is visible.
     */
    void close(class_3218 world) {
        world.method_14199(class_2398.field_23190, method_23317(), method_23318() + 1.2, method_23321(), 60, 0.4, 1.0, 0.4, 0.2);
        method_31472();
    }

    /**
     * Damage is always refused. The render check compares a squared distance, so the rift is drawn
     * out to 128 blocks.
     */
    @Override public boolean method_5643(class_1282 source, float amount) { return false; }
    @Override public boolean method_5732() { return false; }
    @Override public boolean method_5640(double distance) { return distance < 128 * 128; }

    /**
     * Reads the same four keys that method_5652 writes, restoring both the server fields and the
     * synced grade and exit flag.
     */
    @Override protected void method_5749(class_2487 nbt) {
        realmId = nbt.method_10550("Realm");
        life = nbt.method_10550("Life");
        field_6011.method_12778(GRADE, nbt.method_10550("Grade"));
        field_6011.method_12778(EXIT, nbt.method_10577("Exit"));
    }

    @Override protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Realm", realmId);
        nbt.method_10569("Life", life);
        nbt.method_10569("Grade", grade());
        nbt.method_10556("Exit", isExit());
    }
}
