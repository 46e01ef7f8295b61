// Stand-in for Minecraft's BlastFurnaceBlock.
package net.minecraft;

/**
 * This stub has no block entity, unlike the game's blast furnace.
 */
public class class_3865 extends class_2248 {
    public static final class_2769<class_2350> field_11104 = class_2741.field_12481;
    public static final class_2746 field_11105 = class_2741.field_12548;

    public class_3865(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11104, class_2350.field_11043).method_11657(field_11105, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11104, field_11105); }
}
