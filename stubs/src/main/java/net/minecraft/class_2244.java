// Stand-in for Minecraft's BedBlock.
package net.minecraft;

public class class_2244 extends class_2248 {
    public static final class_2769<class_2350> field_11177 = class_2741.field_12481;
    public static final class_2769<class_2742> field_9967 = class_2741.field_12483;
    public static final class_2746 field_9968 = class_2741.field_12528;

    public class_2244(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043).method_11657(field_9967, class_2742.field_12560)
                .method_11657(field_9968, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_11177, field_9967, field_9968); }

    /**
     * Every state gets the same 16×9×16 box here, unlike Minecraft, whose bed outline has leg
     * cutouts that depend on facing and part.
     */
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(0, 0, 0, 16, 9, 16); }
}
