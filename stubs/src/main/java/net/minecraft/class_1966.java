// Stand-in for Minecraft's BiomeSource (biomes by 4x4x4 cell: those of the world's chunks).
package net.minecraft;

public class class_1966 {
    private final class_1937 world;

    public class_1966(class_1937 world) { this.world = world; }

    public class_6880<class_1959> method_38109(int biomeX, int biomeY, int biomeZ, class_6544.class_6552 noise) {
        return world.method_8497(biomeX >> 2, biomeZ >> 2).method_16359(biomeX, biomeY, biomeZ);
    }
}
