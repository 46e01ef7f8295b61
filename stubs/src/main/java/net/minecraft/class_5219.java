// Stand-in for Minecraft's SaveProperties (the world's saved settings).
package net.minecraft;

public class class_5219 {
    private final class_5285 generatorOptions = new class_5285();

    public class_5285 method_28057() {
        return generatorOptions;
    }
}
