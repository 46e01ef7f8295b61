// Stand-in for Fabric API's AttackEntityCallback.
package net.fabricmc.fabric.api.event.player;

public interface AttackEntityCallback {
}
