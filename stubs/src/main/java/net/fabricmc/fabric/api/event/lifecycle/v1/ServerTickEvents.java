// Stand-in for Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    private ServerTickEvents() {}

    public static final Event<EndTick> END_SERVER_TICK = Event.create(ls -> server -> {
        for (EndTick l : ls) l.onEndTick(server);
    });
    public static final Event<EndWorldTick> END_WORLD_TICK = Event.create(ls -> world -> {
        for (EndWorldTick l : ls) l.onEndTick(world);
    });

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndWorldTick {
        void onEndTick(class_3218 world);
    }
}
