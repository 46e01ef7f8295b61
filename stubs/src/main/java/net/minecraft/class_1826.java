// Stand-in for Minecraft's SpawnEggItem.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1826 extends class_1792 {
    private static final Map<class_1299<?>, class_1826> field_8017 = new IdentityHashMap<>();

    private final class_1299<?> type;
    private final int primaryColor;
    private final int secondaryColor;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        field_8017.put(type, this);
    }

    public int method_8016(int tintIndex) {
        return tintIndex == 0 ? primaryColor : secondaryColor;
    }

    @Nullable
    public static class_1826 method_8019(@Nullable class_1299<?> type) {
        return field_8017.get(type);
    }

    /**
     * The nbt is ignored here; the game reads an entity id from its EntityTag compound when one is
     * present.
     */
    public class_1299<?> method_8015(@Nullable class_2487 nbt) {
        return type;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        if (world.field_9236) return class_1269.field_5812;
        class_1799 stack = context.method_8041();
        class_2338 pos = context.method_8037();
        // The game also changes a clicked spawner's mob, and spawns in the clicked block when it
        // has no collision shape.
        class_2338 at = world.method_8320(pos).method_26215() ? pos : pos.method_10093(context.method_8038());
        class_1297 entity = method_8015(stack.method_7969()).method_5883(world);
        if (entity == null) return class_1269.field_5811;
        entity.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, context.method_8044() + 180.0f, 0.0f);
        if (stack.method_7938()) entity.method_5665(stack.method_7964());
        world.method_8649(entity);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_31549().field_7477) stack.method_7934(1);
        return class_1269.field_21466;
    }
}
