// Stand-in for Minecraft's MushroomPlantBlock.
package net.minecraft;

/**
 * Unlike Minecraft, this ignores light level and mushroom-growth blocks.
 */
public class class_2421 extends class_2261 {
    public class_2421(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected boolean method_9695(class_2680 floor, class_1922 world, class_2338 pos) { return floor.method_26212(world, pos); }
}
