// Stand-in for the host's vanilla woodland mansion: its structure key and tag, and a start of one plain box (the rooms are not built).
package net.fabricmc.loader.game;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3773;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5455;
import net.minecraft.class_5819;
import net.minecraft.class_6625;
import net.minecraft.class_6885;
import net.minecraft.class_7058;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

final class Mansion extends class_3195 {
    /** The footprint of the stand-in mansion: 48 blocks square and 30 high, from the start chunk's corner at the surface. */
    static final int SIZE = 48, HEIGHT = 30;

    private static final class_3773 PIECE = class_2378.method_10230(class_7923.field_41146, new class_2960("minecraft", "wmp"),
            (class_3773.class_6615) Piece::new);
    private static final class_7151<Mansion> TYPE = class_2378.method_10230(class_7923.field_41147,
            new class_2960("minecraft", "woodland_mansion"), () -> null);

    private Mansion() {
        super(new class_3195.class_7302(class_6885.method_40246(), null)); // placed by the verb only: no biomes, no generation step
    }

    /** Registers minecraft:woodland_mansion in the structure registry and in the tags that list it. */
    static void register() {
        class_2378<class_3195> structures = class_5455.HOST.method_30530(class_7924.field_41246);
        Mansion mansion = class_2378.method_10230(structures, new class_2960("minecraft", "woodland_mansion"), new Mansion());
        structures.tagValues(class_7058.field_37171).add(mansion);
    }

    @Override
    protected Optional<class_7150> method_38676(class_7149 context) {
        class_1923 chunk = context.comp_568();
        class_2794 generator = context.comp_562();
        int y = generator.method_18028(chunk.method_33940(), chunk.method_33942(), class_2902.class_2903.field_13194, context.comp_569(), context.comp_564());
        class_2338 corner = new class_2338(chunk.method_8326(), y, chunk.method_8328());
        class_3341 box = new class_3341(corner.method_10263(), y, corner.method_10260(), corner.method_10263() + SIZE - 1, y + HEIGHT - 1, corner.method_10260() + SIZE - 1);
        return Optional.of(new class_7150(corner, pieces -> pieces.method_35462(new Piece(box))));
    }

    @Override
    public class_7151<?> method_41618() { return TYPE; }

    /** The mansion's one piece: its box only. */
    static final class Piece extends class_3443 {
        Piece(class_3341 box) { super(PIECE, 0, box); }

        Piece(class_2487 nbt) { super(PIECE, nbt); }

        @Override
        protected void method_14943(class_6625 context, class_2487 nbt) {}

        @Override
        public void method_14931(class_5281 world, class_5138 accessor, class_2794 generator, class_5819 random, class_3341 chunkBox,
                                 class_1923 chunkPos, class_2338 pivot) {}
    }
}
