// Stand-in for Fabric API's ClientPlayNetworking (client receivers; C2S packets go to the host-set player's server receivers).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    private static final java.util.ArrayDeque<String> RECEIVED = new java.util.ArrayDeque<>();
    private static volatile class_3222 player;
    public static volatile class_634 networkHandler;

    private ClientPlayNetworking() {}

    public static void setPlayer(class_3222 serverPlayer) {
        player = serverPlayer;
    }

    public static class_3222 getPlayer() {
        return player;
    }

    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channelName, handler) == null;
    }

    public static PlayChannelHandler getReceiver(class_2960 channelName) {
        return RECEIVERS.get(channelName);
    }

    /**
     * Unlike Fabric API, which writes to the server connection, this hands the packet straight to
     * the host-set player's server receivers, on the calling thread.
     */
    public static void send(class_2960 channelName, class_2540 buf) {
        class_3222 p = player;
        if (p == null) throw new IllegalStateException("Cannot send packets when not in game!");
        ServerPlayNetworking.deliver(p, channelName, buf);
    }

    public static PacketSender getSender() {
        return ClientPlayNetworking::send;
    }

    /** Each packet the client received since the last call: its channel and size. */
    public static java.util.List<String> received() {
        java.util.List<String> list = new java.util.ArrayList<>(RECEIVED);
        RECEIVED.clear();
        return list;
    }

    public static boolean deliver(class_3222 target, class_2960 channelName, class_2540 buf) {
        class_3222 p = player;
        if (p != null && target != p && !p.method_5667().equals(target.method_5667())) return false;
        if (RECEIVED.size() >= 200) RECEIVED.pollFirst(); // the last 200 are kept
        RECEIVED.add(channelName + " " + buf.readableBytes() + " bytes");
        PlayChannelHandler handler = RECEIVERS.get(channelName);
        if (handler == null) return false;
        // Called at once on the caller's thread, whereas Fabric API runs receivers on the network
        // thread.
        handler.receive(class_310.method_1551(), networkHandler, PacketByteBufs.copy(buf), getSender());
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
