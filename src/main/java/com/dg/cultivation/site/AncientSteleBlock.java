/*
 * Implements the stele block that sits at an ancient site. Each placed stele gets an
 * AncientSteleBlockEntity, which is ticked on the server, and a main-hand use sends the player its
 * inscription.
 */
package com.dg.cultivation.site;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/** The carved stone at the heart of an ancient site; using it reads its inscription. */
public class AncientSteleBlock extends class_2248 implements class_2343 {

    public AncientSteleBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The stele's kind, which supplies the inscription, is read from this block entity.
        return new AncientSteleBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // A ticker is given only server-side and only for AncientSites.STELE_ENTITY, so the cast
        // to AncientSteleBlockEntity is sound.
        if (!world.field_9236 && type == AncientSites.STELE_ENTITY) {
            return (w, pos, s, be) -> ((AncientSteleBlockEntity) be).serverTick();
        }
        return null;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // The off hand passes, so one click reads the stele once.
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        if (!world.field_9236 && world.method_8321(pos) instanceof AncientSteleBlockEntity stele) {
            // The inscription is sent as literal text with two formatting codes. The false
            // argument makes it a chat line rather than an action-bar line.
            player.method_7353(class_2561.method_43470(stele.kind().inscription)
                    .method_27695(class_124.field_1080, class_124.field_1056), false);
        }
        // Both sides report success here, with the flag set to world.field_9236, even when there
        // was no block entity to read.
        return class_1269.method_29236(world.field_9236);
    }
}
