// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public class class_3532 {
    /**
     * Uses exact Math.sin, not Minecraft's lookup-table value.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static double method_16436(double t, double a, double b) { return a + t * (b - a); }
}
