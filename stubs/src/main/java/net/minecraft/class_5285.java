// Stand-in for Minecraft's GeneratorOptions (world generation settings).
package net.minecraft;

public class class_5285 {
    public boolean method_28030() {
        return true;
    }
}
