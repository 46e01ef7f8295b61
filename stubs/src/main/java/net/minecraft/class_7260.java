// Stand-in for Minecraft's WardenEntity.
package net.minecraft;

import java.util.List;

public class class_7260 extends class_1588 {
    public class_7260(class_1299<? extends class_7260> type, class_1937 world) {
        super(type, world);
        this.field_6194 = 5;
    }

    @Override
    protected List<class_4140<?>> brainMemories() { return List.of(class_4140.field_22355); }

    @Override
    public class_1309 method_5968() { return method_18868().method_46873(class_4140.field_22355).orElse(super.method_5968()); }

    @Override
    public void method_5980(class_1309 target) {
        super.method_5980(target);
        method_18868().method_18878(class_4140.field_22355, target);
    }
}
