// Stand-in for Fabric API's LivingEntityFeatureRendererRegistrationCallback.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_5617;
import net.minecraft.class_897;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = Event.create(ls -> (entityType, entityRenderer, registrationHelper, context) -> {
        for (LivingEntityFeatureRendererRegistrationCallback l : ls) l.registerRenderers(entityType, entityRenderer, registrationHelper, context);
    });

    void registerRenderers(class_1299<? extends class_1309> entityType, class_897<?> entityRenderer,
                           RegistrationHelper registrationHelper, class_5617.class_5618 context);

    @FunctionalInterface
    interface RegistrationHelper {
        <T extends class_1309> void register(class_3887<T, ?> featureRenderer);
    }
}
