package com.dg.cultivation.world;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** The sect mission board: using it is the way into missions (sneak-use abandons one). */
public class MissionBoardBlock extends class_2248 {
    public MissionBoardBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only the main hand, so one click is one interaction.
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
            Missions.interact(serverPlayer);
        }
        return class_1269.method_29236(world.field_9236);
    }
}
