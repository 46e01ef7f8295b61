// Stand-in for Fabric API's ServerEntityWorldChangeEvents.
package net.fabricmc.fabric.api.entity.event.v1;

public final class ServerEntityWorldChangeEvents {
}
