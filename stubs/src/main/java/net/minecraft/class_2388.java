// Stand-in for Minecraft's BlockStateParticleEffect.
package net.minecraft;

public class class_2388 implements class_2394 {
}
