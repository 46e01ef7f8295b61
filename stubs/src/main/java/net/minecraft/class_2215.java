// Stand-in for Minecraft's BannerBlock.
package net.minecraft;

public class class_2215 extends class_2248 {
    public static final class_2758 field_9924 = class_2741.field_12532;

    public class_2215(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_9924, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_9924); }
}
