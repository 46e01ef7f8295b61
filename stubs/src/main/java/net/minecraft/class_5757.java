// Stand-in for Minecraft's AquaticMoveControl.
package net.minecraft;

public class class_5757 extends class_1335 {
    /**
     * Nothing here reads these settings; Minecraft's control swims by them in its own tick.
     */
    private final int pitchChange;
    private final int yawChange;
    private final float speedInWater;
    private final float speedInAir;
    private final boolean buoyant;

    public class_5757(class_1308 entity, int pitchChange, int yawChange, float speedInWater, float speedInAir, boolean buoyant) {
        super(entity);
        this.pitchChange = pitchChange;
        this.yawChange = yawChange;
        this.speedInWater = speedInWater;
        this.speedInAir = speedInAir;
        this.buoyant = buoyant;
    }
}
