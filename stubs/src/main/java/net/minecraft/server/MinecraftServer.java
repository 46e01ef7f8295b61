// Stand-in for Minecraft's MinecraftServer (the running game server).
package net.minecraft.server;

public class MinecraftServer {
}
