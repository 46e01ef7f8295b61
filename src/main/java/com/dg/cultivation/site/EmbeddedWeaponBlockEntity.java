package com.dg.cultivation.site;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * A fallen blade thrust point-first into the dirt. Holds the
 * displayed weapon plus a stable jitter (yaw + lean) so each sword leans its
 * own way without flickering between renders.
 */
public class EmbeddedWeaponBlockEntity extends class_2586 {
    private class_1799 stack = class_1799.field_8037;
    /** Player rank required for this weapon; {@code -1} until set. */
    private int requiredRank = -1;
    private float yaw;
    private float tilt;

    public EmbeddedWeaponBlockEntity(class_2338 pos, class_2680 state) {
        super(AncientSites.EMBEDDED_WEAPON_ENTITY, pos, state);
    }

    /** Sets the blade, its required rank, and rolls its jitter. */
    public void set(class_1799 stack, int requiredRank, class_5819 random) {
        this.stack = stack;
        this.requiredRank = requiredRank;
        // Yaw is uniform over [0, 360) degrees. It is rolled once and saved, so the blade does not
        // change pose between renders or reloads.
        this.yaw = random.method_43057() * 360f;
        // Lean is uniform over [-18, 18) degrees. For example, a roll of 0.75 gives (0.75 - 0.5) *
        // 36 = 9 degrees.
        this.tilt = (random.method_43057() - 0.5f) * 36f;
        // Marks the entity changed so the new blade and jitter get saved.
        method_5431();
    }

    public class_1799 stack() {
        return stack;
    }

    /** Required rank, never below {@code 0}. */
    public int requiredRank() {
        // An unset -1 reads as 0.
        return Math.max(0, requiredRank);
    }

    public float yaw() {
        return yaw;
    }

    /** Lean, in degrees. */
    public float tilt() {
        return tilt;
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // An empty blade is not written. On reading, a missing key falls back to the empty stack.
        if (!stack.method_7960()) {
            nbt.method_10566("Weapon", stack.method_7953(new class_2487()));
        }
        nbt.method_10569("Rank", requiredRank);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Tilt", tilt);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        stack = nbt.method_10545("Weapon") ? class_1799.method_7915(nbt.method_10562("Weapon")) : class_1799.field_8037;
        // A save without the key reads as 0.
        requiredRank = nbt.method_10550("Rank");
        yaw = nbt.method_10583("Yaw");
        tilt = nbt.method_10583("Tilt");
    }

    @Override
    @Nullable
    public class_2596<class_2602> method_38235() {
        // Sends the full saved data to clients, so everyone renders the same blade, yaw and tilt.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887() {
        return method_38244();
    }
}
