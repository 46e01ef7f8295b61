// Stand-in for Fabric API's FabricItemGroup.
package net.fabricmc.fabric.api.itemgroup.v1;

public final class FabricItemGroup {
}
