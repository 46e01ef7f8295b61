// Stand-in for Minecraft's DrawContext.
package net.minecraft;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * Prints instead of drawing; the end x counts six pixels per character.
     */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        System.out.println("[hud] " + text.getString());
        return x + text.getString().length() * 6;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }
}
