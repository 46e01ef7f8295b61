// Stand-in for Minecraft's SoundEvents (vanilla sounds).
package net.minecraft;

public class class_3417 {
}
