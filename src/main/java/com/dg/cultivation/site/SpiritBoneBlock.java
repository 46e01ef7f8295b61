/*
 * A block that, when broken on the server with a tool suited to it, adds extra drops after the
 * superclass's own break handling. With silk touch it drops only itself. Otherwise it drops bones
 * plus exactly one crystal. On the client it sometimes puts a particle above its top face.
 */
package com.dg.cultivation.site;

import com.dg.cultivation.item.SpiritCrystalItem;
import com.dg.cultivation.registry.ModItems;
import com.dg.cultivation.spirit.SpiritType;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Spirit bone: mined with a suitable tool it drops bones plus either a random
 * {@link SpiritCrystalItem spirit crystal} or an empty one; silk touch drops
 * the block itself.
 */
public class SpiritBoneBlock extends class_2248 {

    public SpiritBoneBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9556(
            class_1937 world, class_1657 player, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, class_1799 tool) {
        super.method_9556(world, player, pos, state, blockEntity, tool);
        // Nothing extra drops on the client, or when the tool doesn't suit the block.
        if (!world.field_9236 && tool.method_7951(state)) {
            // Silk touch returns early, so that break yields the block itself and never bones or
            // crystals.
            if (class_1890.method_8225(class_1893.field_9099, tool) > 0) {
                method_9577(world, pos, new class_1799(this));
                return;
            }
            class_5819 r = world.field_9229;
            // 2 + nextInt(4) gives 2 to 5 bones.
            method_9577(world, pos, new class_1799(class_1802.field_8606, 2 + r.method_43048(4)));
            // About one break in four gives a crystal of a uniformly chosen spirit type, with a
            // second argument of 1 or 2. The other breaks give one empty crystal instead.
            if (r.method_43057() < 0.25f) {
                SpiritType[] types = SpiritType.values();
                method_9577(world, pos, SpiritCrystalItem.create(types[r.method_43048(types.length)], 1 + r.method_43048(2)));
            } else {
                method_9577(world, pos, new class_1799(ModItems.EMPTY_SPIRIT_CRYSTAL));
            }
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // Three ticks in four are skipped. The particle appears at a random point across the
        // block, 0.05 above its top, rising slowly.
        if (random.method_43048(4) != 0) {
            return;
        }
        world.method_8406(class_2398.field_22246, pos.method_10263() + random.method_43058(), pos.method_10264() + 1.05,
                pos.method_10260() + random.method_43058(), 0.0, 0.02, 0.0);
    }
}
