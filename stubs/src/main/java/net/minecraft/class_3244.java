// Stand-in for Minecraft's ServerPlayNetworkHandler (a player's connection: prints what the player sees).
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14364(class_2596<?> packet) {
        if (packet instanceof class_5904 title) System.out.println("[title] " + title.text().getString());
        else if (packet instanceof class_5903 subtitle) System.out.println("[subtitle] " + subtitle.text().getString());
    }
}
