// Stand-in for Fabric API's ServerEntityCombatEvents.
package net.fabricmc.fabric.api.entity.event.v1;

public final class ServerEntityCombatEvents {
}
