// Stand-in for Minecraft's FenceGateBlock.
package net.minecraft;

public class class_2349 extends class_2248 {
    public static final class_2769<class_2350> field_11177 = class_2741.field_12481;
    public static final class_2746 field_11026 = class_2741.field_12537;
    public static final class_2746 field_11023 = class_2741.field_12484;
    public static final class_2746 field_11024 = class_2741.field_12556;

    public class_2349(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043).method_11657(field_11026, false)
                .method_11657(field_11023, false).method_11657(field_11024, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11177, field_11026, field_11023, field_11024); }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (state.method_11654(field_11026)) return class_259.method_1073();
        return state.method_11654(field_11177).method_10166() == class_2350.class_2351.field_11051
                ? method_9541(0, 0, 6, 16, 24, 10) : method_9541(6, 0, 0, 10, 24, 16);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only flips open, unlike Minecraft, where a gate opened from its far side first turns to
        // face away from the player.
        world.method_8652(pos, state.method_11657(field_11026, !state.method_11654(field_11026)), 10);
        return class_1269.method_29236(world.field_9236);
    }
}
