// Stand-in for Fabric API's LivingEntityFeatureRendererRegistrationCallback.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface LivingEntityFeatureRendererRegistrationCallback {
}
