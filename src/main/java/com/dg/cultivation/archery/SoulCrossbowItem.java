/*
 * Defines a crossbow item that stores a pull time for its holder's level in the stack's NBT and,
 * from SpiritBows.AUTO_RELOAD_RANK, loads again right after a shot. method_7888 recomputes the
 * pull time on each call and writes it only on change. method_7836 detects a shot by comparing the
 * loaded state before and after the inherited use call, then reloads through CrossbowInvoker.
 */
package com.dg.cultivation.archery;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.mixin.CrossbowInvoker;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * A crossbow forged from spirit essence. It loads faster as the wielder advances and reloads
 * itself after every shot from rank {@value SpiritBows#AUTO_RELOAD_RANK}.
 */
public class SoulCrossbowItem extends class_1764 implements GearSpirits.Tiered {

    /** NBT key holding the pull time for the current wielder's level. */
    public static final String PULL_KEY = "DGPullTime";

    private final GearSpirits.Tier tier;

    public SoulCrossbowItem(GearSpirits.Tier tier, class_1792.class_1793 settings) {
        super(settings);
        this.tier = tier;
    }

    @Override
    public GearSpirits.Tier gearTier() {
        return tier;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        // Returns early when field_9236 is true or the holder is not a class_1657, so only players
        // get a stored pull time.
        if (world.field_9236 || !(entity instanceof class_1657 player)) return;
        int pull = SpiritBows.crossbowPullTime(((CultivationHolder) player).dg$getLevel());
        // Writes only when the stack has no NBT or the value differs. For example, a level-10
        // wielder at rank 2 gets factor 1.7 and round(25 / 1.7) = 15.
        if (!stack.method_7985() || stack.method_7969().method_10550(PULL_KEY) != pull) {
            stack.method_7948().method_10569(PULL_KEY, pull);
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Read before the super call because that call can fire and unload the stack; a change
        // from loaded to unloaded is how a shot is detected.
        boolean wasLoaded = method_7781(stack);
        class_1271<class_1799> result = super.method_7836(world, user, hand);
        // Short-circuiting means dg$loadProjectiles runs only after every other check passes, so
        // ammo is loaded only for a real shot on the right side at a high enough rank.
        if (wasLoaded && !method_7781(stack) && !world.field_9236
                && CultivationData.rank(((CultivationHolder) user).dg$getLevel()) >= SpiritBows.AUTO_RELOAD_RANK
                && CrossbowInvoker.dg$loadProjectiles(user, stack)) {
            method_7782(stack, true);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14626, class_3419.field_15248, 0.8f, 1.3f);
        }
        return result;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);
        SpiritBows.appendTooltip(stack, tooltip, true, false);
    }
}
