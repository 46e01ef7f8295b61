// Stand-in for Minecraft's BlockSoundGroup.
package net.minecraft;

/**
 * Only a name, volume and pitch are held; Minecraft's sound groups also carry break, step, place,
 * hit and fall sound events, none of which exist here.
 */
public class class_2498 {
    public static final class_2498 field_11547 = new class_2498("wood", 1f, 1f);
    public static final class_2498 field_11529 = new class_2498("gravel", 1f, 1f);
    public static final class_2498 field_11535 = new class_2498("grass", 1f, 1f);
    public static final class_2498 field_11544 = new class_2498("stone", 1f, 1f);
    public static final class_2498 field_11533 = new class_2498("metal", 1f, 1.5f);
    public static final class_2498 field_11537 = new class_2498("glass", 1f, 1f);
    public static final class_2498 field_11543 = new class_2498("wool", 1f, 1f);
    public static final class_2498 field_11526 = new class_2498("sand", 1f, 1f);
    public static final class_2498 field_11548 = new class_2498("snow", 1f, 1f);
    public static final class_2498 field_11531 = new class_2498("anvil", 0.3f, 1f);
    public static final class_2498 field_22149 = new class_2498("bone_block", 1f, 1f);
    public static final class_2498 field_23265 = new class_2498("lodestone", 1f, 1f);
    public static final class_2498 field_24119 = new class_2498("chain", 1f, 1f);
    public static final class_2498 field_24121 = new class_2498("gilded_blackstone", 1f, 1f);
    public static final class_2498 field_27197 = new class_2498("amethyst_block", 1f, 1f);
    public static final class_2498 field_27198 = new class_2498("amethyst_cluster", 1f, 1f);
    public static final class_2498 field_29034 = new class_2498("deepslate_bricks", 1f, 1f);

    private final String name;
    public final float field_11540;
    public final float field_11534;

    public class_2498(String name, float volume, float pitch) {
        this.name = name;
        this.field_11540 = volume;
        this.field_11534 = pitch;
    }

    public float method_10597() { return field_11540; }

    public float method_10599() { return field_11534; }

    @Override public String toString() { return "BlockSoundGroup{" + name + "}"; }
}
