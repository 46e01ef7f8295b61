// Stand-in for Minecraft's ThreadedAnvilChunkStorage (sends chunk data to players; nothing to send here).
package net.minecraft;

import java.util.List;

public class class_3898 {
    public void method_49421(List<class_2791> chunks) { }
}
