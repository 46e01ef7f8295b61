// Stand-in for Minecraft's WanderAroundFarGoal.
package net.minecraft;

public class class_1394 extends class_1378 {
    /**
     * Kept but unused here, unlike the game.
     */
    protected final float field_6626;

    public class_1394(class_1314 mob, double speed) {
        this(mob, speed, 0.001f);
    }

    public class_1394(class_1314 mob, double speed, float probability) {
        super(mob, speed);
        this.field_6626 = probability;
    }
}
