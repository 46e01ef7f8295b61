// Stand-in for Minecraft's StructureStart.
package net.minecraft;

import java.util.List;

public class class_3449 {
    public static final class_3449 field_16713 = new class_3449(null, new class_1923(0, 0), 0, List.of());

    private final class_3195 structure;
    private final class_1923 pos;
    private final List<class_3443> children;
    private int references;

    public class_3449(class_3195 structure, class_1923 pos, int references, List<class_3443> children) {
        this.structure = structure;
        this.pos = pos;
        this.references = references;
        this.children = List.copyOf(children);
    }

    public class_3195 method_16656() { return structure; }
    public class_1923 method_34000() { return pos; }
    public List<class_3443> method_14963() { return children; }
    public boolean method_16657() { return !children.isEmpty(); }

    public class_3341 method_14969() {
        // With no pieces Minecraft throws an IllegalStateException when it works out the box; this
        // stub returns a one-block box at the start pos, y 0.
        if (children.isEmpty()) return new class_3341(pos.method_8326(), 0, pos.method_8328(), pos.method_8326(), 0, pos.method_8328());
        class_3341 box = null;
        for (class_3443 p : children) {
            class_3341 b = p.method_14935();
            box = box == null ? new class_3341(b.method_35415(), b.method_35416(), b.method_35417(), b.method_35418(), b.method_35419(), b.method_35420())
                    : box.method_35412(b);
        }
        return box;
    }

    /** Builds the pieces that reach into one chunk's box, as chunk generation would. */
    public void method_12835(class_5281 world, class_5138 accessor, class_2794 generator, class_5819 random, class_3341 chunkBox, class_1923 chunkPos) {
        if (children.isEmpty()) return;
        class_3341 first = children.get(0).method_14935();
        class_2338 pivot = new class_2338(first.method_22874().method_10263(), first.method_35416(), first.method_22874().method_10260());
        for (class_3443 piece : children) {
            if (piece.method_14935().method_14657(chunkBox)) piece.method_14931(world, accessor, generator, random, chunkBox, chunkPos, pivot);
        }
    }

    @Override public String toString() { return "StructureStart[" + structure + " at " + pos + ", " + children.size() + " pieces]"; }
}
