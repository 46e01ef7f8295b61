// Stand-in for Fabric API's ServerPlayNetworking (server receivers; S2C packets go to the in-process client).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channelName, handler) == null;
    }

    public static PlayChannelHandler getReceiver(class_2960 channelName) {
        return RECEIVERS.get(channelName);
    }

    /**
     * Unlike Fabric API, which sends over the player's connection, this delivers at once to the
     * in-process client's receivers on the calling thread.
     */
    public static void send(class_3222 player, class_2960 channelName, class_2540 buf) {
        ClientPlayNetworking.deliver(player, channelName, buf);
    }

    public static PacketSender getSender(class_3222 player) {
        return (channel, buf) -> send(player, channel, buf);
    }

    public static boolean deliver(class_3222 player, class_2960 channelName, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channelName);
        if (handler == null) return false;
        handler.receive(player.method_5682(), player, player.field_13987, PacketByteBufs.copy(buf), getSender(player));
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
