// Stand-in for Minecraft's ItemUsageContext.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1838 {
    private final class_1937 world;
    @Nullable private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_2338 pos;
    private final class_2350 side;

    public class_1838(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_2338 pos, class_2350 side) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.pos = pos;
        this.side = side;
    }

    protected class_1838(class_1838 other) {
        this(other.world, other.player, other.hand, other.stack, other.pos, other.side);
    }

    public class_2338 method_8037() {
        return pos;
    }

    public class_2350 method_8038() {
        return side;
    }

    /**
     * Gives the block's center; the game returns the exact point where the player's aim hit.
     */
    public class_243 method_17698() {
        return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
    }

    public class_1799 method_8041() {
        return stack;
    }

    @Nullable
    public class_1657 method_8036() {
        return player;
    }

    public class_1268 method_20287() {
        return hand;
    }

    public class_1937 method_8045() {
        return world;
    }

    public boolean method_8046() {
        return player != null && player.method_5715();
    }

    public float method_8044() {
        return player == null ? 0.0f : player.method_36454();
    }
}
