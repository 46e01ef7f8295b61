// Stand-in for the Trinkets API's SlotReference.
package dev.emi.trinkets.api;

public record SlotReference(String slot, int index) {
}
