// Stand-in for Minecraft's ItemPlacementContext.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1750 extends class_1838 {
    private final class_2338 placePos;
    private final boolean replacingClicked;

    public class_1750(class_1838 context) {
        super(context);
        class_2338 clicked = context.method_8037();
        // Only air counts here, while Minecraft asks whether the clicked block can be replaced,
        // such as tall grass.
        this.replacingClicked = context.method_8045().method_8320(clicked).method_26215();
        this.placePos = replacingClicked ? clicked : clicked.method_10093(context.method_8038());
    }

    public class_1750(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_2338 pos, class_2350 side) {
        this(new class_1838(world, player, hand, stack, pos, side));
    }

    @Override
    public class_2338 method_8037() {
        return placePos;
    }

    public boolean method_7717() {
        return replacingClicked;
    }

    public boolean method_7716() {
        return method_8045().method_8320(placePos).method_26215();
    }
}
