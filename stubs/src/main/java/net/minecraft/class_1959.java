// Stand-in for Minecraft's Biome.
package net.minecraft;

public class class_1959 {
    private final float temperature;

    public class_1959(float temperature) { this.temperature = temperature; }


    /**
     * pos is ignored; Minecraft lowers the temperature with height.
     */
    public boolean method_33599(class_2338 pos) { return temperature < 0.15F; }
}
