// Stand-in for Fabric API's WorldRenderEvents (the client fires them while it draws a frame of the world).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<DebugRender> BEFORE_DEBUG_RENDER = Event.create(ls -> context -> {
        for (DebugRender l : ls) l.beforeDebugRender(context);
    });

    @FunctionalInterface
    public interface DebugRender {
        void beforeDebugRender(WorldRenderContext context);
    }
}
