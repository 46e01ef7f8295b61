// Stand-in for Fabric API's PacketByteBufs.
package net.fabricmc.fabric.api.networking.v1;

public final class PacketByteBufs {
}
