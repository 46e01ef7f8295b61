// Stand-in for Fabric API's NetherBiomes.
package net.fabricmc.fabric.api.biome.v1;

public final class NetherBiomes {
}
