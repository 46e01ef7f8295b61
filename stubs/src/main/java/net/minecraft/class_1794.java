// Stand-in for Minecraft's HoeItem.
package net.minecraft;

public class class_1794 extends class_1831 {
    public class_1794(class_1832 material, int attackDamage, float attackSpeed, class_1792.class_1793 settings) {
        super(material, attackDamage, attackSpeed, 2, "hoe", settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2248 block = world.method_8320(pos).method_26204();
        boolean tillable = block == class_2246.field_10566 || block == class_2246.field_10219 || block == class_2246.field_10194;
        if (!tillable || context.method_8038() == class_2350.field_11033 || !world.method_8320(pos.method_10084()).method_26215()) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            // Unlike Minecraft's hoe, this stub plays no till sound and emits no game event.
            world.method_8652(pos, class_2246.field_10362.method_9564(), 11);
            if (context.method_8036() != null) {
                context.method_8041().method_7956(1, context.method_8036(), p -> p.method_20236(context.method_20287()));
            }
        }
        return class_1269.method_29236(world.field_9236);
    }
}
