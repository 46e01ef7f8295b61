// Stand-in for Fabric API's LootTableEvents.
package net.fabricmc.fabric.api.loot.v2;

public final class LootTableEvents {
}
