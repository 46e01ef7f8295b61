// Stand-in for Minecraft's RootsBlock.
package net.minecraft;

public class class_4865 extends class_2261 {
    public class_4865(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) {
        return floor.method_26164(class_3481.field_21953) || floor.method_27852(class_2246.field_22090) || super.method_9695(floor, world, pos);
    }
}
