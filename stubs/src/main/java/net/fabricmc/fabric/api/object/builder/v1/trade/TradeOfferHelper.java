// Stand-in for Fabric API's TradeOfferHelper.
package net.fabricmc.fabric.api.object.builder.v1.trade;

public final class TradeOfferHelper {
}
