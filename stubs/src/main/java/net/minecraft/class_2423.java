// Stand-in for Minecraft's NetherPortalBlock.
package net.minecraft;

public class class_2423 extends class_2248 {
    public static final class_2769<class_2350.class_2351> field_11310 = class_2741.field_12529;

    public class_2423(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11310, class_2350.class_2351.field_11048));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11310); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(field_11310) == class_2350.class_2351.field_11051 ? method_9541(6, 0, 0, 10, 16, 16) : method_9541(0, 0, 6, 16, 16, 10);
    }

    /**
     * A server player stepping in is carried across at once: from the Overworld to the Nether
     * (coordinates divided by 8) and back (multiplied by 8).
     */
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Only server players cross; Minecraft also moves other portal-capable entities.
        if (world.field_9236 || !(entity instanceof class_3222 player)) return;
        boolean toNether = world.method_27983() != class_1937.field_25180;
        class_3218 target = world.method_8503().method_3847(toNether ? class_1937.field_25180 : class_1937.field_25179);
        if (target == null) return;
        double scale = toNether ? 1.0 / 8.0 : 8.0;
        // Unlike Minecraft, no destination portal is sought or built and no wait applies.
        player.method_14251(target, player.method_23317() * scale, player.method_23318(), player.method_23321() * scale,
                player.method_36454(), player.method_36455());
    }
}
