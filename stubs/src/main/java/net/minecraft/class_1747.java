// Stand-in for Minecraft's BlockItem.
package net.minecraft;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        class_1792.field_8003.put(block, this);
    }

    public class_2248 method_7711() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    public class_1269 method_7712(class_1750 context) {
        // Only air counts as free here, while Minecraft asks whether the block already there can
        // be replaced, such as water or tall grass.
        if (!context.method_7716()) return class_1269.field_5814;
        class_2680 state = block.method_9605(context);
        if (state == null) return class_1269.field_5814;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!state.method_26184(world, pos)) return class_1269.field_5814; // the block cannot stand there
        class_1799 stack = context.method_8041();
        class_1657 player = context.method_8036();
        // No placement sound, game event or block entity data from the stack follows here, unlike
        // Minecraft.
        world.method_8652(pos, method_7710(state, stack), 11);
        class_2680 placed = world.method_8320(pos);
        block.method_9567(world, pos, placed, player, stack);
        if (player == null || !player.method_31549().field_7477) stack.method_7934(1);
        return class_1269.method_29236(world.field_9236);
    }

    private static class_2680 method_7710(class_2680 state, class_1799 stack) {
        class_2487 tag = stack.method_7941("BlockStateTag");
        if (tag == null) return state;
        class_2689<class_2248, class_2680> manager = state.method_26204().method_9595();
        for (String key : tag.method_10541()) {
            class_2769<?> property = manager.method_11663(key);
            if (property != null) state = with(state, property, tag.method_10558(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        return property.method_11900(value).map(v -> state.method_11657(property, v)).orElse(state);
    }

    @Override
    public String method_7876() {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id == null ? super.method_7876() : "block." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        block.method_9568(stack, world, tooltip, context);
    }
}
