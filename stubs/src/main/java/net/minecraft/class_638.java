// Stand-in for Minecraft's ClientWorld: the client's own world (isClient), its blocks those of the server world it shows, its entities those the client was told of.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_1937 shown;

    public class_638(class_1937 shown) {
        super(shown.method_27983(), true);
        this.shown = shown;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return shown.method_8320(pos);
    }

    @Override
    public class_1266 method_8404(class_2338 pos) {
        return shown.method_8404(pos);
    }

    /** Block and fluid ticks are the server's: the client schedules none. */
    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
    }

    @Override
    public void method_39281(class_2338 pos, class_3612.Fluid fluid, int delay) {
    }

    @Override
    public java.util.List<class_1657> method_18456() {
        java.util.List<class_1657> players = new java.util.ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p) players.add(p);
        return players;
    }
}
