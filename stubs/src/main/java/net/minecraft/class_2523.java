// Stand-in for Minecraft's SugarCaneBlock.
package net.minecraft;

public class class_2523 extends class_2248 {
    public static final class_2758 field_11610 = class_2741.field_12498;

    public class_2523(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11610, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11610); }

    /**
     * Unlike Minecraft's sugar cane, the soil here needs no adjacent water or frosted ice.
     */
    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        return below.method_27852(this) || below.method_26164(class_3481.field_29822) || below.method_27852(class_2246.field_10102);
    }

    /** Grows one block upward every 16 random ticks, up to three tall. */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2266.growUp(this, field_11610, state, world, pos);
    }
}
