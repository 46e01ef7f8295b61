/*
 * The worship heart block creates a heart block entity at its position and ticks that entity only
 * on the server. A main-hand use by a server player passes the entity's sect to Sects.donate. On
 * the display side it draws falling particles above the block, with an occasional rising plume.
 */
package com.dg.cultivation.sect;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2398;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/** The sect's worship heart: a disciple uses it to donate to the sect. */
public class SectHeartBlock extends class_2248 implements class_2343 {
    public SectHeartBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SectHeartBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker is given on the client or for any other block entity type, so the cast below
        // only ever sees a SectHeartBlockEntity.
        if (world.field_9236 || type != SectCities.HEART_ENTITY) return null;
        return (w, pos, s, be) -> ((SectHeartBlockEntity) be).serverTick();
    }

    @Override
    @SuppressWarnings("deprecation")
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                  class_1268 hand, class_3965 hit) {
        // only the main hand donates
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        // The client reports a result without donating; only the server performs the donation.
        if (world.field_9236) return class_1269.field_5812;
        // A donation needs the entity to hold a sect and the user to be a server player; the same
        // result is returned whether or not one happened.
        if (world.method_8321(pos) instanceof SectHeartBlockEntity heart
                && heart.sect() != null
                && player instanceof class_3222 sp)
            Sects.donate(sp, heart.sect());
        return class_1269.field_21466;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // The particle starts 1.6 above the block at a random x and z within it and moves downward
        // at 0.4.
        world.method_8406(class_2398.field_11215,
                pos.method_10263() + random.method_43058(), pos.method_10264() + 1.6,
                pos.method_10260() + random.method_43058(),
                0, -0.4, 0);
        // method_43048(3) yields 0 to 2, so the plume appears on about one call in three.
        if (random.method_43048(3) == 0)    // now and then a faint plume rises
            world.method_8406(class_2398.field_11207, pos.method_10263() + 0.5, pos.method_10264() + 1.2,
                    pos.method_10260() + 0.5, 0, 0.05, 0);
    }
}
