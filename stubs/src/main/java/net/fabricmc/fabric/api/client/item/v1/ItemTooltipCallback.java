// Stand-in for Fabric API's ItemTooltipCallback.
package net.fabricmc.fabric.api.client.item.v1;

public interface ItemTooltipCallback {
}
