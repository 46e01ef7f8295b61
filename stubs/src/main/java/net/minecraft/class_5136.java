// Stand-in for Minecraft's HoglinEntity.
package net.minecraft;

import java.util.List;

public class class_5136 extends class_1429 implements class_1569 {
    public class_5136(class_1299<? extends class_5136> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    @Override
    protected List<class_4140<?>> brainMemories() { return List.of(class_4140.field_22355, class_4140.field_22333); }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 entity) {
        class_1299<?> type = method_5864();
        return type.method_5883(world) instanceof class_5136 child ? child : null;
    }

    /**
     * Rejects every stack; Minecraft's hoglin is bred with crimson fungus.
     */
    @Override
    public boolean method_6481(class_1799 stack) { return false; }

    @Override
    public class_1309 method_5968() {
        class_1309 target = super.method_5968();
        return target != null ? target : method_18868().method_46873(class_4140.field_22355).orElse(null);
    }

    @Override
    public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        if (hit && target instanceof class_1309 living) living.method_5762(0.0, 0.5, 0.0);
        return hit;
    }
}
