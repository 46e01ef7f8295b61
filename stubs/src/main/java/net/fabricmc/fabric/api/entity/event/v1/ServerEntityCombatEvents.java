// Stand-in for Fabric API's ServerEntityCombatEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

public final class ServerEntityCombatEvents {
    private ServerEntityCombatEvents() {}

    public static final Event<AfterKilledOtherEntity> AFTER_KILLED_OTHER_ENTITY = Event.create(ls -> (world, entity, killed) -> {
        for (AfterKilledOtherEntity l : ls) l.afterKilledOtherEntity(world, entity, killed);
    });

    @FunctionalInterface
    public interface AfterKilledOtherEntity {
        void afterKilledOtherEntity(class_3218 world, class_1297 entity, class_1309 killedEntity);
    }
}
