// Stand-in for Minecraft's TitleFadeS2CPacket.
package net.minecraft;

public class class_5905 implements class_2596<class_2602> {
    private final int fadeInTicks;
    private final int stayTicks;
    private final int fadeOutTicks;

    public class_5905(int fadeInTicks, int stayTicks, int fadeOutTicks) {
        this.fadeInTicks = fadeInTicks;
        this.stayTicks = stayTicks;
        this.fadeOutTicks = fadeOutTicks;
    }

    public int fadeInTicks() { return fadeInTicks; }
    public int stayTicks() { return stayTicks; }
    public int fadeOutTicks() { return fadeOutTicks; }
}
