// Stand-in for Minecraft's TradeOffers.
package net.minecraft;

public class class_3853 {
    public interface class_1652 {
    }
    public static class class_1654 implements class_3853.class_1652 {
    }
}
