// Stand-in for Fabric API's PointOfInterestHelper.
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

public final class PointOfInterestHelper {
}
