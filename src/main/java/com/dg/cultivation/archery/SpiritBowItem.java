/*
 * Defines a bow whose draw speed, shot count and ammo rules follow the wielder's cultivation level
 * and rank. method_7836 lets a non-creative player with no ammo at SOUL_ARROW_RANK or above start
 * drawing anyway. method_7840 then substitutes a class_1802.field_8107 stack and charges
 * SOUL_ARROW_COST energy. Charge comes from SpiritBows.pull, and full draws at MULTISHOT_RANK fan
 * out three arrows.
 */
package com.dg.cultivation.archery;

import com.dg.cultivation.Cultivation;
import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;
import com.dg.cultivation.gear.GearSpirits;
import com.dg.cultivation.spirit.SpiritType;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

import org.jetbrains.annotations.Nullable;

/**
 * Bow forged from spirit essence. It draws faster as the wielder advances, shapes soul arrows from
 * spirit energy when out of arrows from rank {@value SpiritBows#SOUL_ARROW_RANK}, and fires 3 arrows
 * per full draw from rank {@value SpiritBows#MULTISHOT_RANK}. The relic variant's fully drawn shot is
 * tagged for the heavenfall arrow rain.
 */
public class SpiritBowItem extends class_1753 implements GearSpirits.Tiered {

    /**
     * When true, the first arrow of a full draw is tagged "dg_heavenfall", the heavenfall tooltip
     * line is shown, and method_7886 always returns true.
     */
    public final boolean relic;
    private final GearSpirits.Tier tier;

    public SpiritBowItem(boolean relic, GearSpirits.Tier tier, class_1792.class_1793 settings) {
        super(settings);
        this.relic = relic;
        this.tier = tier;
    }

    @Override
    public GearSpirits.Tier gearTier() {
        return tier;
    }

    private static int level(class_1657 player) {
        return ((CultivationHolder) player).dg$getLevel();
    }

    private static boolean canShapeSoulArrows(class_1657 player) {
        return CultivationData.rank(level(player)) >= SpiritBows.SOUL_ARROW_RANK;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (user.method_18808(stack).method_7960() && !user.method_31549().field_7477 && canShapeSoulArrows(user)) {
            // No arrows: hold draw to shape one from spirit energy.
            user.method_6019(hand);
            // Starts the draw without ammo; with ammo, in creative or below the rank, the
            // inherited logic decides instead.
            return class_1271.method_22428(stack);
        }
        return super.method_7836(world, user, hand);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (!(user instanceof class_1657 player)) return;
        boolean creative = player.method_31549().field_7477;
        // Creative mode or any level of the field_9125 enchantment counts as infinite.
        boolean infinite = creative || class_1890.method_8225(class_1893.field_9125, stack) > 0;

        class_1799 ammo = player.method_18808(stack);
        boolean shapingSoulArrow = false;
        if (ammo.method_7960()) {
            if (infinite || canShapeSoulArrows(player)) {
                // Infinite players use a free arrow, so they never pay energy; soul arrows are
                // shaped only when the shot isn't infinite.
                shapingSoulArrow = !infinite; // soul arrows cost spirit energy
                ammo = new class_1799(class_1802.field_8107);
            } else {
                return;
            }
        }

        // Draw ticks are method_7881(stack) minus remainingUseTicks. At drawSpeed 1.5 (level 10,
        // rank 2), 10 ticks give charge 0.75 and pull (0.5625 + 1.5) / 3 ≈ 0.69. A full draw needs
        // 14 ticks.
        float pull = SpiritBows.pull(this.method_7881(stack) - remainingUseTicks, level(player));
        // A release below 0.1 fires nothing and spends neither ammo nor energy.
        if (pull < 0.1f) return;

        // Free consumption applies only to the class_1802.field_8107 item, so other arrow items
        // are still consumed under the enchantment.
        boolean consumeFree = infinite && ammo.method_31574(class_1802.field_8107);
        boolean stealth = GearSpirits.has(stack, SpiritType.SPIRIT_FOX);
        if (!world.field_9236) {
            if (shapingSoulArrow) {
                CultivationHolder holder = (CultivationHolder) player;
                // The energy check comes before the deduction; on a shortage the player gets a
                // message and no arrow spawns.
                if (holder.dg$getEnergy() < SpiritBows.SOUL_ARROW_COST) {
                    player.method_7353(class_2561.method_43470("No arrows, and not enough spirit energy to shape a soul arrow.")
                            .method_27692(class_124.field_1080), true);
                    return;
                }
                holder.dg$setEnergy(holder.dg$getEnergy() - SpiritBows.SOUL_ARROW_COST);
            }
            class_1744 arrowItem = ammo.method_7909() instanceof class_1744 a ? a : (class_1744) class_1802.field_8107;

            // Three arrows only on a full draw at MULTISHOT_RANK; otherwise one.
            int shots = pull >= 1.0f && CultivationData.rank(level(player)) >= SpiritBows.MULTISHOT_RANK ? 3 : 1;
            for (int i = 0; i < shots; i++) {
                class_1665 arrow = arrowItem.method_7702(world, ammo, player);
                // i = 0 flies straight, i = 1 goes 7 degrees to one side and i = 2 goes 7 degrees
                // to the other. Speed is pull × 3, so 3.0 at full draw.
                arrow.method_24919(player, player.method_36455(), player.method_36454() + (i == 1 ? -7f : i == 2 ? 7f : 0f),
                        0.0f, pull * 3.0f, 1.0f);
                if (pull >= 1.0f) arrow.method_7439(true);

                int power = class_1890.method_8225(class_1893.field_9103, stack);
                // Power adds 0.5 per level plus 0.5 to base damage; level 3 adds 2.0.
                if (power > 0) arrow.method_7438(arrow.method_7448() + power * 0.5 + 0.5);
                int punch = class_1890.method_8225(class_1893.field_9116, stack);
                if (punch > 0) arrow.method_7449(punch);
                if (class_1890.method_8225(class_1893.field_9126, stack) > 0) arrow.method_5639(100);

                if (shapingSoulArrow) {
                    arrow.method_5780("dg_soul_arrow");
                    arrow.field_7572 = class_1665.class_1666.field_7592;
                } else if (i > 0 || consumeFree || creative && !ammo.method_31574(class_1802.field_8107)) {
                    arrow.field_7572 = class_1665.class_1666.field_7594;
                }
                // Only the central arrow carries the heavenfall tag, so a triple shot counts it
                // once.
                if (relic && pull >= 1.0f && i == 0) arrow.method_5780("dg_heavenfall");
                world.method_8649(arrow);
            }

            // One method_7956 call per release, however many arrows were fired.
            stack.method_7956(1, player, p -> p.method_20236(player.method_6058()));
            if (player instanceof class_3222 sp) Cultivation.sync(sp, false);
        }

        if (!stealth) {
            // Pitch is 1 / (random × 0.4 + 1.2) + pull × 0.5. At full draw that gives about 1.13
            // to 1.33. A SPIRIT_FOX spirit skips the sound entirely.
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    shapingSoulArrow ? class_3417.field_23060 : class_3417.field_14600,
                    class_3419.field_15248, 1.0f, 1.0f / (world.method_8409().method_43057() * 0.4f + 1.2f) + pull * 0.5f);
        }

        // Runs on both sides and takes one ammo item even when three arrows flew; nothing is taken
        // for free, soul or creative shots.
        if (!consumeFree && !shapingSoulArrow && !creative) {
            ammo.method_7934(1);
            // An emptied ammo stack is passed to method_7378 on the inventory.
            if (ammo.method_7960()) player.method_31548().method_7378(ammo);
        }
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The super call is skipped, so only the SpiritBows block is shown.
        SpiritBows.appendTooltip(stack, tooltip, false, relic);
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Relic bows and bows with any installed spirit get a glint even without enchantments.
        return relic || !GearSpirits.spirits(stack).isEmpty() || super.method_7886(stack);
    }
}
