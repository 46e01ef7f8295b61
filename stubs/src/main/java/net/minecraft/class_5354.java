// Stand-in for Minecraft's Angerable.
package net.minecraft;

import java.util.UUID;

public interface class_5354 {
    int method_29507();
    void method_29514(int angerTime);
    UUID method_29508();
    void method_29513(UUID angryAt);
    class_5819 method_6051();

    /** Twenty to forty seconds of anger. */
    default void method_29509() { method_29514(20 * (20 + method_6051().method_43048(20))); }

    class_1309 method_5968();
    void method_5980(class_1309 target);
    void method_6015(class_1309 attacker);

    default boolean method_29511() { return method_29507() > 0; }

    /** The host's part of a living tick: anger runs down, and when it ends the grudge is dropped. */
    default void tickAnger() {
        if (method_29507() <= 0) return;
        method_29514(method_29507() - 1);
        if (method_29507() == 0) method_29513(null);
    }

    default void method_29922() {
        method_6015(null);
        method_29513(null);
        method_5980(null);
        method_29514(0);
    }

    default void method_29512(class_2487 nbt) {
        nbt.method_10569("AngerTime", method_29507());
        if (method_29508() != null) nbt.method_25927("AngryAt", method_29508());
    }

    default void method_29510(class_1937 world, class_2487 nbt) {
        method_29514(nbt.method_10550("AngerTime"));
        method_29513(nbt.method_25928("AngryAt") ? nbt.method_25926("AngryAt") : null);
    }
}
