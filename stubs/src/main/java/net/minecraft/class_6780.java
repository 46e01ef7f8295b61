// Stand-in for Minecraft's BiomeSupplier (a biome for each 4x4x4 cell).
package net.minecraft;

@FunctionalInterface
public interface class_6780 {
    class_6880<class_1959> method_38274(int biomeX, int biomeY, int biomeZ, class_6544.class_6552 noise);
}
