// Stand-in for Minecraft's Feature (world generation).
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_3031<FC> {
    private final Codec<FC> codec;

    public class_3031(Codec<FC> configCodec) { this.codec = configCodec; }

    public Codec<FC> codec() { return codec; }

    public abstract boolean method_13151(class_5821<FC> context);

    protected void method_13153(class_1936 world, class_2338 pos, class_2680 state) { world.method_8652(pos, state, 3); }
}
