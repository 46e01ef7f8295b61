// Stand-in for the Trinkets API's TrinketItem.
package dev.emi.trinkets.api;

public class TrinketItem extends net.minecraft.class_1792 {
}
