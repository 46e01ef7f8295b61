// Stand-in for Fabric API's EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

public final class EntityTrackingEvents {
}
