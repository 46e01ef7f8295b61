/*
 * Defines the embedded weapon block, whose one boolean state, usable, defaults to false. A usable
 * block cannot be mined, shows occasional particles, and on use gives its block entity's stored
 * stack to a player whose rank meets the entity's required rank, then removes itself. Any other
 * block answers use with a message, breaks normally and may drop metal pieces. Every state gets an
 * EmbeddedWeaponBlockEntity, which supplies the stack and rank read here.
 */
package com.dg.cultivation.site;

import com.dg.cultivation.CultivationData;
import com.dg.cultivation.CultivationHolder;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * A weapon stuck in the ground at an ancient site. A {@link #USABLE} one holds a stored item
 * that a cultivator of the required Rank can draw out; any other is rusted scenery.
 */
public class EmbeddedWeaponBlock extends class_2248 implements class_2343 {

    /**
     * Every behavior in this class branches on this property; nothing in this class sets it to
     * true.
     */
    public static final class_2746 USABLE = class_2746.method_11825("usable");
    /**
     * A 6 by 13 by 6 pixel column centred on the block, from 5 to 11 on each horizontal axis.
     */
    private static final class_265 SHAPE = method_9541(5, 0, 5, 11, 13, 11);

    public EmbeddedWeaponBlock(class_4970.class_2251 settings) {
        super(settings);
        // Placed blocks are rusted scenery unless usable is explicitly set to true.
        method_9590(method_9564().method_11657(USABLE, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(USABLE);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    /**
     * Created for both states, so rusted blocks also carry an entity.
     */
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new EmbeddedWeaponBlockEntity(pos, state);
    }

    // A usable weapon can't be broken; it can only be drawn out.
    @Override
    public float method_9594(class_2680 state, class_1657 player,
            class_1922 world, class_2338 pos) {
        return state.method_11654(USABLE) ? 0f : super.method_9594(state, player, world, pos);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        // Any hand other than field_5808 returns field_5811 before any check, so only that hand's
        // use acts.
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        // The client returns early; all checks and changes happen on the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(world.method_8321(pos) instanceof EmbeddedWeaponBlockEntity weapon)) {
            return class_1269.field_5811;
        }
        // Rusted blocks only show a status-bar message and consume the use.
        if (!state.method_11654(USABLE)) {
            player.method_7353(class_2561
                    .method_43470("This blade rusted into the earth long ago. Only its memory remains.")
                    .method_27692(class_124.field_1080), true);
            return class_1269.field_21466;
        }
        // need indexes CultivationData.RANKS in the refusal message, so requiredRank has to be a
        // valid index into that array.
        int need = weapon.requiredRank();
        int rank = CultivationData.rank(((CultivationHolder) player).dg$getLevel());
        if (rank < need) {
            player.method_7353(class_2561.method_43470("The " + weapon.stack().method_7964().getString()
                    + " will not budge. Its spirit answers only a " + CultivationData.RANKS[need] + " Rank cultivator.")
                    .method_27692(class_124.field_1061), true);
            world.method_8396(null, pos, class_3417.field_24062,
                    class_3419.field_15245, 1.0F, 0.5F);
            return class_1269.field_21466;
        }
        // The copy is taken before the block is removed, because the stack is read from the block
        // entity at this position.
        class_1799 prize = weapon.stack().method_7972();
        // Removing the block before giving the item means the weapon can only be drawn once.
        world.method_8650(pos, false);
        // The display name is captured before insertion, so the message still has the name even if
        // inserting changes the stack.
        class_2561 name = prize.method_7964().method_27661();
        player.method_31548().method_7398(prize);
        ((class_3218) world).method_14199(class_2398.field_11207, pos.method_10263() + 0.5,
                pos.method_10264() + 0.6, pos.method_10260() + 0.5, 25, 0.2, 0.5, 0.2, 0.05);
        world.method_8396(null, pos, class_3417.field_14698,
                class_3419.field_15245, 1.0F, 0.8F);
        player.method_7353(class_2561.method_43470("You draw the ").method_27692(class_124.field_1065)
                .method_10852(name).method_10852(class_2561.method_43470(" from the earth. Its old spirit accepts you.")
                        .method_27692(class_124.field_1065)), false);
        return class_1269.field_21466;
    }

    // Half the time a broken blade leaves one to three pieces of metal behind.
    @Override
    public void method_9556(class_1937 world,
            class_1657 player, class_2338 pos, class_2680 state,
            @Nullable class_2586 blockEntity, class_1799 tool) {
        // Normal break handling runs first; the extra drop is rolled only on the server.
        super.method_9556(world, player, pos, state, blockEntity, tool);
        if (!world.field_9236 && world.field_9229.method_43057() < 0.5F) {
            method_9577(world, pos, new class_1799(class_1802.field_8675,
                    1 + world.field_9229.method_43048(3)));
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos,
            class_5819 random) {
        // Only usable blocks show particles, on one display tick in three. Each particle sits
        // within 0.2 of the centre horizontally and 0.2 to 1.0 above the base, rising at 0.05.
        if (state.method_11654(USABLE) && random.method_43048(3) == 0) {
            world.method_8406(class_2398.field_11215,
                    pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * 0.4,
                    pos.method_10264() + 0.2 + random.method_43058() * 0.8,
                    pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * 0.4, 0, 0.05, 0);
        }
    }
}
