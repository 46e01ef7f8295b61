// Stand-in for Minecraft's PowderSnowBlock.
package net.minecraft;

public class class_5635 extends class_2248 {
    public class_5635(class_4970.class_2251 settings) { super(settings); }

    /** Leather boots carry a living entity over powder snow. */
    public static boolean method_32355(class_1297 entity) {
        if (!(entity instanceof class_1309 living)) return false;
        class_1799 feet = living.method_6118(class_1304.field_6166);
        return !feet.method_7960() && new class_2960("minecraft", "leather_boots").equals(class_7923.field_41178.method_10221(feet.method_7909()));
    }

    /** Solid to those who can walk on it, empty to everyone else. */
    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        class_1297 entity = context.entity();
        return entity != null && method_32355(entity) ? class_259.method_1077() : class_259.method_1073();
    }

    /** Those who sink in start to freeze. */
    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        if (world.field_9236 || method_32355(entity)) return;
        entity.field_27857 = true;
    }
}
