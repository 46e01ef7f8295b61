// Stand-in for Minecraft's StructureContext.
package net.minecraft;

public class class_6625 {
    private final class_5455 registryManager;

    public class_6625(class_5455 registryManager) { this.registryManager = registryManager; }
}
