// Stand-in for Minecraft's ServerPlayerInteractionManager (game mode and block breaking of a player).
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3225 {
    protected final class_3222 field_14008;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3225(class_3222 player) {
        this.field_14008 = player;
    }

    public class_1934 method_14257() { return gameMode; }

    public boolean method_30118(class_1934 mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        mode.method_8382(field_14008.method_31549());
        field_14008.method_7355();
        return true;
    }

    public boolean method_14266(class_2338 pos) {
        class_3218 world = field_14008.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215() || gameMode.method_8387()) return false;
        class_2586 blockEntity = world.method_8321(pos);
        class_2248 block = state.method_26204();
        class_2680 broken = block.method_9576(world, pos, state, field_14008);
        boolean removed = world.method_8650(pos, false);
        if (!gameMode.method_8386()) {
            // The copy goes to the drop logic, but the held tool itself is never worn; Minecraft
            // also calls postMine on it, which damages it.
            class_1799 tool = field_14008.method_6047().method_7972();
            if (removed && field_14008.method_7305(broken)) {
                block.method_9556(world, field_14008, pos, broken, blockEntity, tool);
            }
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, field_14008, pos, broken, blockEntity);
        return true;
    }
}
