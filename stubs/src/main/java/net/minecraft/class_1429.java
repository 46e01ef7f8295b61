// Stand-in for Minecraft's AnimalEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_1429 extends class_1296 {
    private int loveTicks;
    private UUID lovingPlayer;

    protected class_1429(class_1299<? extends class_1429> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6481(class_1799 stack) { return stack.method_31574(class_1802.field_8861); }

    public boolean method_6482() { return loveTicks <= 0; }
    /**
     * The game also sends an entity status for heart particles.
     */
    public void method_6480(class_1657 player) {
        this.loveTicks = 600;
        if (player != null) this.lovingPlayer = player.method_5667();
    }
    public boolean method_6479() { return loveTicks > 0; }
    public void method_6477() { this.loveTicks = 0; }
    public int method_29270() { return loveTicks; }
    public void method_29271(int loveTicks) { this.loveTicks = loveTicks; }

    /**
     * On the client the game ends with consume for a breeding item.
     */
    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (method_6481(stack)) {
            if (!method_37908().field_9236 && method_5618() == 0 && method_6482()) {
                if (!player.method_7337()) stack.method_7934(1);
                method_6480(player);
                return class_1269.field_5812;
            }
            if (method_6109()) {
                if (!player.method_7337()) stack.method_7934(1);
                method_5615((int) (-method_5618() / 20 * 0.1f), true);
                return class_1269.field_5812;
            }
        }
        return super.method_5992(player, hand);
    }

    @Override
    public int method_6110() { return 1 + field_5974.method_43048(3); }

    /**
     * The game also zeroes love ticks while breeding age is non-zero.
     */
    @Override
    public void method_6007() {
        super.method_6007();
        if (loveTicks > 0) loveTicks--;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("InLove", loveTicks);
        if (lovingPlayer != null) nbt.method_25927("LoveCause", lovingPlayer);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        loveTicks = nbt.method_10550("InLove");
        lovingPlayer = nbt.method_25928("LoveCause") ? nbt.method_25926("LoveCause") : null;
    }
}
