// Stand-in for Minecraft's ChestBlockEntity.
package net.minecraft;

public class class_2595 extends class_2621 {
    /**
     * Holds only the 27 slots, with no lid animation or viewer count as in the game.
     */
    public class_2595(class_2338 pos, class_2680 state) { super(class_2591.field_11914, pos, state, 27); }
}
