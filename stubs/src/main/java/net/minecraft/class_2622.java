// Stand-in for Minecraft's BlockEntityUpdateS2CPacket.
package net.minecraft;

/**
 * No buffer encoding or decoding here, unlike the game's packet.
 */
public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(), blockEntity.method_16887());
    }

    public class_2338 method_11293() { return pos; }

    public class_2591<?> method_11291() { return type; }

    public class_2487 method_11290() { return nbt; }
}
