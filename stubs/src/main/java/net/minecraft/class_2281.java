// Stand-in for Minecraft's ChestBlock.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2281 extends class_2237 implements class_3737 {
    public static final MapCodec<class_2281> field_46087 = method_54094(class_2281::new);
    public static final class_2769<class_2350> field_10768 = class_2741.field_12481;
    public static final class_2746 field_10772 = class_2741.field_12508;

    public class_2281(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10768, class_2350.field_11043).method_11657(field_10772, false));
    }

    @Override
    protected MapCodec<? extends class_2281> method_53969() { return field_46087; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10768, field_10772); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }

    @Override
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11456; }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(1, 0, 1, 15, 14, 15); }

    /** Opening a chest rolls its loot table into it first, then shows its 27 slots. */
    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Opens even when a solid block or a cat sits on top, and always as one 27-slot chest,
        // since this stub has no chest type; in Minecraft a blocked chest stays shut and a paired
        // chest shows 54 slots.
        if (world.field_9236 || !(world.method_8321(pos) instanceof class_2621 chest)) return class_1269.field_5812;
        chest.method_54873(player);
        player.method_17355(new class_747((syncId, inventory, p) -> new class_1707(class_3917.field_17326, syncId, inventory, chest, 3),
                class_2561.method_43471("container.chest")));
        return class_1269.field_21466;
    }

    /** A chest that is broken or replaced spills what it holds. */
    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof class_2621 inv) {
            for (int i = 0; i < inv.method_5439(); i++) method_9577(world, pos, inv.method_5441(i));
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_10772) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }
}
