// Stand-in for Minecraft's FarmlandBlock.
package net.minecraft;

/**
 * No moisture or trampling, unlike Minecraft's farmland.
 */
public class class_2344 extends class_2248 {
    public static final class_2758 field_11009 = class_2741.field_12510;

    public class_2344(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11009, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11009); }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(0, 0, 0, 16, 15, 16); }
}
