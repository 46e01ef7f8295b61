// Stand-in for Minecraft's AnvilBlock.
package net.minecraft;

public class class_2199 extends class_2248 {
    public static final class_2769<class_2350> field_9883 = class_2741.field_12481;

    public class_2199(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_9883, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_9883); }
}
