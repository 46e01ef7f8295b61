// Stand-in for Minecraft's ActionResult.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_21466,
    field_21467,
    field_5811,
    field_5814;

    public boolean method_23665() { return this == field_5812 || this == field_21466 || this == field_21467; }
    public boolean method_23666() { return this == field_5812; }

    public static class_1269 method_29236(boolean swingHand) { return swingHand ? field_5812 : field_21466; }
}
