// Stand-in for Minecraft's CactusBlock.
package net.minecraft;

public class class_2266 extends class_2248 {
    public static final class_2758 field_10709 = class_2741.field_12498;

    public class_2266(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10709, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10709); }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        return below.method_27852(this) || below.method_27852(class_2246.field_10102);
    }

    /** Grows one block upward every 16 random ticks, up to three tall. */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        growUp(this, field_10709, state, world, pos);
    }

    /** A random tick of a column plant (cactus or sugar cane) whose age counts to 15, then it grows one block. */
    static void growUp(class_2248 block, class_2758 ageProperty, class_2680 state, class_3218 world, class_2338 pos) {
        class_2338 up = pos.method_10084();
        if (!world.method_8320(up).method_26215()) return;
        int height = 1;
        while (world.method_8320(pos.method_10087(height)).method_27852(block)) height++;
        if (height >= 3) return;
        int age = state.method_11654(ageProperty);
        if (age == 15) {
            world.method_8501(up, block.method_9564());
            world.method_8652(pos, state.method_11657(ageProperty, 0), 4);
        } else {
            world.method_8652(pos, state.method_11657(ageProperty, age + 1), 4);
        }
    }
}
