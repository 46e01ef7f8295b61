// Stand-in for Fabric API's ServerLivingEntityEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    public static final Event<AllowDamage> ALLOW_DAMAGE = Event.create(ls -> (entity, source, amount) -> {
        for (AllowDamage l : ls) if (!l.allowDamage(entity, source, amount)) return false;
        return true;
    });
    public static final Event<AllowDeath> ALLOW_DEATH = Event.create(ls -> (entity, source, amount) -> {
        for (AllowDeath l : ls) if (!l.allowDeath(entity, source, amount)) return false;
        return true;
    });
    public static final Event<AfterDeath> AFTER_DEATH = Event.create(ls -> (entity, source) -> {
        for (AfterDeath l : ls) l.afterDeath(entity, source);
    });

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 damageSource);
    }
}
