/*
 * Implements the cauldron block, which gives each placed cauldron a PillCauldronBlockEntity. It
 * ticks that entity on the server, routes main-hand use to it, and spills its contents when the
 * block goes away.
 */
package com.dg.cultivation.pill;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/** The alchemy cauldron; its block entity holds the ingredients and runs the refine. */
public class PillCauldronBlock extends class_2248 implements class_2343 {

    public PillCauldronBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placed cauldron gets its own block entity, and all contents and refining state live
        // there.
        return new PillCauldronBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // A ticker is returned only on the server and only for Pills.CAULDRON_ENTITY, which is why
        // the cast below always holds.
        if (!world.field_9236 && type == Pills.CAULDRON_ENTITY) {
            return (w, pos, s, be) -> ((PillCauldronBlockEntity) be).serverTick();
        }
        return null;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // Any hand other than the main one passes, so a single click is handled only once.
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        // The result of cauldron.use() is returned as it is. On the client, or with no matching
        // block entity, the code falls through to the line below.
        if (!world.field_9236 && world.method_8321(pos) instanceof PillCauldronBlockEntity cauldron) {
            return cauldron.use(player);
        }
        return class_1269.method_29236(world.field_9236);
    }

    // Whatever is still inside spills out when the cauldron is broken or replaced.
    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A change to another state of this same block keeps the contents. Only a real removal or
        // replacement spills them.
        if (!newState.method_27852(this) && world.method_8321(pos) instanceof PillCauldronBlockEntity cauldron) {
            for (class_1799 stack : cauldron.contents()) {
                method_9577(world, pos, stack);
            }
            // The cauldron is emptied after spilling, so its block entity no longer holds the
            // dropped stacks.
            cauldron.contents().clear();
        }
        // super runs last, so the block entity is still present while its contents are read above.
        super.method_9536(state, world, pos, newState, moved);
    }
}
