// Stand-in for Minecraft's ItemConvertible.
package net.minecraft;

public interface class_1935 {
    /**
     * Minecraft leaves this abstract; here a map lookup falls back to field_8162.
     */
    default class_1792 method_8389() {
        class_1792 item = class_1792.field_8003.get(this);
        return item != null ? item : class_1802.field_8162;
    }
}
