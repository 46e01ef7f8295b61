// Stand-in for Fabric API's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {}

    public static final Event<CopyFrom> COPY_FROM = Event.create(ls -> (oldPlayer, newPlayer, alive) -> {
        for (CopyFrom l : ls) l.copyFromPlayer(oldPlayer, newPlayer, alive);
    });
    public static final Event<AfterRespawn> AFTER_RESPAWN = Event.create(ls -> (oldPlayer, newPlayer, alive) -> {
        for (AfterRespawn l : ls) l.afterRespawn(oldPlayer, newPlayer, alive);
    });

    @FunctionalInterface
    public interface CopyFrom {
        void copyFromPlayer(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }

    @FunctionalInterface
    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
