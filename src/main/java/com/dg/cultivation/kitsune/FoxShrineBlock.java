/*
 * Declares the shrine block, which creates a FoxShrineBlockEntity at its position and passes most
 * of its behaviour to it. On the server, the block's ticker calls the entity's periodic tick, and
 * a main-hand use calls its offering handler. The client side only supplies the outline shape and
 * occasional particles.
 */
package com.dg.cultivation.kitsune;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2398;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/** The fox shrine block; using it with an item in the main hand makes an offering. */
public class FoxShrineBlock extends class_2248 implements class_2343 {

    /**
     * The box is in sixteenths of a block: 1 to 15 along x, 3 to 13 along z and 11 high, which is
     * smaller than a full cube.
     */
    private static final class_265 SHAPE = method_9541(1.0, 0.0, 3.0, 15.0, 11.0, 13.0);

    public FoxShrineBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FoxShrineBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Ticks run only on the server and only for the shrine's own entity type, so the cast
        // inside the lambda holds.
        if (!world.field_9236 && type == Kitsune.SHRINE_ENTITY) {
            return (w, pos, s, be) -> ((FoxShrineBlockEntity) be).serverTick();
        }
        return null;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        // The use call arrives once per hand; returning early for the off hand stops one click
        // from making two offerings.
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        // The client returns at once, so only the server reads the held item and records the
        // offering.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        // The instanceof guard makes the click do nothing if the entity at this position is
        // missing or of another type.
        if (world.method_8321(pos) instanceof FoxShrineBlockEntity shrine) {
            shrine.offer(player);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Half of the display ticks are skipped, which thins the particles.
        if (random.method_43048(2) != 0) {
            return;
        }
        // Each particle appears within the middle 0.4 of the block on x and z, 0.8 up, drifting
        // slowly upward.
        world.method_8406(class_2398.field_22246, pos.method_10263() + 0.3 + random.method_43058() * 0.4,
                pos.method_10264() + 0.8, pos.method_10260() + 0.3 + random.method_43058() * 0.4, 0.0, 0.02, 0.0);
    }
}
