/*
 * Implements one-use talisman items whose effect comes from a Kind and whose strength comes from a
 * greater flag, both fixed at construction. Its effects run only on the server. The use handler
 * switches on the kind to heal, shield, debuff nearby monsters, throw fireballs or teleport the
 * player. It then plays a shared sound, takes one from the stack unless the user is in creative,
 * and starts a short cooldown. The same greater flag turns on the glint and picks which of the
 * kind's two tooltip texts is shown.
 */
package com.dg.cultivation.item;

import com.dg.cultivation.city.CityState;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1677;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * One-use talismans. Each kind has a normal and a greater variant; the greater
 * one glints and has stronger effects.
 */
public class TalismanItem extends class_1792 {

    /**
     * Each constant holds two tooltip lines: the first is shown for the normal variant and the
     * second for the greater one. The use handler's switch has one branch per constant.
     */
    public enum Kind {
        HEALING("Heals 10 health and grants a burst of regeneration",
                "Heals 20 health, Regeneration II, and cures poison and wither"),
        SHIELD("Wraps you in a barrier: absorption and resistance",
                "A great barrier: Absorption III for 1 min and Resistance II for 15s"),
        FLASH("Blinds, slows and reveals monsters within 12 blocks",
                "Blinds, cripples, weakens and reveals monsters within 20 blocks"),
        FLAME("Hurls a fan of five fireballs", "Hurls a wide fan of nine fireballs"),
        RETURN("Carries you to Glory City, or the world spawn",
                "Carries you and nearby pets to Glory City; sneak to go to your bed instead");

        final String description;
        final String greaterDescription;

        Kind(String description, String greaterDescription) {
            this.description = description;
            this.greaterDescription = greaterDescription;
        }
    }

    /**
     * Set once in the constructor; together these two fields pick the switch branch and the
     * strength of each effect.
     */
    private final Kind kind;
    private final boolean greater;

    public TalismanItem(Kind kind, boolean greater, class_1792.class_1793 settings) {
        super(settings);
        this.kind = kind;
        this.greater = greater;
    }

    /**
     * Greater talismans glint and normal ones do not.
     */
    @Override
    public boolean method_7886(class_1799 stack) {
        return greater;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The stack is read before the side check, so the same object is returned on both sides;
        // it is only shrunk on the server.
        class_1799 stack = user.method_5998(hand);
        // All effects need the server world and a server player, so on the client nothing happens
        // except the returned result.
        if (!world.field_9236 && user instanceof class_3222 player) {
            class_3218 sw = player.method_51469();
            switch (kind) {
                case HEALING -> {
                    // Durations are in ticks, 20 per second: 100 ticks is 5 s and 200 is 10 s. The
                    // amplifier is 1, which is level II, for both variants.
                    player.method_6025(greater ? 20 : 10);
                    player.method_6092(new class_1293(class_1294.field_5924, greater ? 200 : 100, 1));
                    // Only the greater variant removes the two harmful effects, matching its
                    // tooltip.
                    if (greater) {
                        player.method_6016(class_1294.field_5899);
                        player.method_6016(class_1294.field_5920);
                    }
                    sw.method_14199(class_2398.field_11201, player.method_23317(), player.method_23318() + 1.5,
                            player.method_23321(), 8, 0.4, 0.4, 0.4, 0.1);
                }
                case SHIELD -> {
                    // The amplifier is one below the shown level. Greater gives 1200 ticks (60 s)
                    // at amplifier 2, which is level III; normal gives 600 ticks (30 s) at level
                    // II.
                    player.method_6092(new class_1293(class_1294.field_5898,
                            greater ? 1200 : 600, greater ? 2 : 1));
                    // Greater gives 300 ticks (15 s) at amplifier 1, which is level II; normal
                    // gives 200 ticks (10 s) at level I.
                    player.method_6092(new class_1293(class_1294.field_5907,
                            greater ? 300 : 200, greater ? 1 : 0));
                    sw.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1.0,
                            player.method_23321(), 30, 0.6, 0.8, 0.6, 0.02);
                }
                case FLASH -> {
                    int time = greater ? 160 : 100;
                    // Searches the player's box grown by 12 or 20 blocks on each side, keeping
                    // only class_1569 instances, the monsters the tooltip names.
                    for (class_1309 e : sw.method_8390(class_1309.class,
                            player.method_5829().method_1014(greater ? 20 : 12), e1 -> e1 instanceof class_1569)) {
                        // Passing the player as the source credits each effect to them.
                        e.method_37222(new class_1293(class_1294.field_5919, time, 0), player);
                        // Amplifier 2 or 3 means level III or IV. The revealing effect on the next
                        // line lasts longer than the rest (200 or 300 ticks).
                        e.method_37222(new class_1293(class_1294.field_5909, time, greater ? 3 : 2), player);
                        e.method_37222(new class_1293(class_1294.field_5912, greater ? 300 : 200, 0), player);
                        if (greater) {
                            e.method_37222(new class_1293(class_1294.field_5911, time, 1), player);
                        }
                    }
                    sw.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1.5,
                            player.method_23321(), 3, 0.5, 0.5, 0.5, 0.0);
                }
                case FLAME -> {
                    int shots = greater ? 9 : 5;
                    for (int i = 0; i < shots; i++) {
                        // The yaw offset is (i - (shots-1)/2) * 8 degrees, which centres the fan
                        // on the player's facing. With 5 shots the offsets are -16, -8, 0, 8 and
                        // 16; with 9 they run from -32 to 32. Pitch is the player's own.
                        class_243 dir = class_243.method_1030(
                                player.method_36455(), player.method_36454() + (i - (shots - 1) / 2) * 8f);
                        class_1677 fb =
                                new class_1677(sw, player,
                                        dir.field_1352, dir.field_1351, dir.field_1350);
                        // Each fireball is placed one unit along its own direction from the
                        // player, slightly below eye height, so the fan starts in front of them.
                        fb.method_5814(player.method_23317() + dir.field_1352,
                                player.method_23320() - 0.1 + dir.field_1351, player.method_23321() + dir.field_1350);
                        sw.method_8649(fb);
                    }
                    sw.method_8396(null, player.method_24515(),
                            class_3417.field_14970, class_3419.field_15248, 1f, 1f);
                }
                case RETURN -> {
                    // The default destination is the overworld: the city plaza once CityState
                    // reports it built, otherwise the world spawn.
                    class_3218 overworld = player.method_5682().method_30002();
                    CityState city = CityState.get(overworld);
                    class_3218 dest = overworld;
                    class_2338 to = city.built ? city.plaza() : overworld.method_43126();
                    // Bed travel needs four things: the greater variant, sneaking, a respawn
                    // point, and a server that still has that point's dimension. The dimension is
                    // looked up twice, once as the check and once for use.
                    if (greater && player.method_5715() && player.method_26280() != null
                            && player.method_5682().method_3847(player.method_26281()) != null) {
                        dest = player.method_5682().method_3847(player.method_26281());
                        to = player.method_26280().method_10084();
                    }
                    sw.method_14199(class_2398.field_23190, player.method_23317(), player.method_23318() + 1.0,
                            player.method_23321(), 40, 0.3, 0.8, 0.3, 0.05);
                    // Pets are gathered before the player moves. They must be tamed, owned by this
                    // player, within 10 blocks and not sitting; the normal variant takes none.
                    List<class_1321> pets = greater
                            ? sw.method_8390(class_1321.class,
                                    player.method_5829().method_1014(10),
                                    p -> p.method_6181() && player.method_5667().equals(p.method_6139())
                                            && !p.method_24345())
                            : List.of();
                    // Adding 0.5 on x and z lands the player in the centre of the target block,
                    // and the current rotation is kept.
                    player.method_14251(dest, to.method_10263() + 0.5, to.method_10264(), to.method_10260() + 0.5,
                            player.method_36454(), player.method_36455());
                    // Pets are moved with a same-world teleport, so they follow only when the
                    // destination is the world the player left; otherwise they stay behind.
                    if (dest == sw) {
                        for (class_1321 pet : pets) {
                            pet.method_5859(to.method_10263() + 0.5, to.method_10264(), to.method_10260() + 0.5);
                        }
                    }
                    // Clearing the fall distance keeps the jump from counting as a fall on
                    // arrival.
                    player.field_6017 = 0;
                    dest.method_8396(null, to, class_3417.field_14879,
                            class_3419.field_15248, 1f, 0.9f);
                }
            }
            // Every kind ends with this burn sound, consumption and cooldown.
            sw.method_8396(null, player.method_24515(), class_3417.field_15013,
                    class_3419.field_15248, 0.5f, 1.6f);
            // Players in creative keep the talisman.
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            // A 10-tick (half-second) cooldown on this item blocks a repeat use right after.
            player.method_7357().method_7906(this, 10);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world,
                            List<class_2561> tooltip, class_1836 context) {
        // The first line is the kind's normal or greater text, chosen by the same flag that drives
        // the glint.
        tooltip.add(class_2561.method_43470(greater ? kind.greaterDescription : kind.description)
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use to burn the talisman")
                .method_27695(class_124.field_1064, class_124.field_1056));
    }
}
