// Stand-in for Minecraft's StructurePiece.
package net.minecraft;

public abstract class class_3443 {
    protected final class_3773 field_16712;
    protected class_3341 field_15315;
    protected int field_15316;

    protected class_3443(class_3773 type, int chainLength, class_3341 box) {
        this.field_16712 = type;
        this.field_15316 = chainLength;
        this.field_15315 = box;
    }

    protected class_3443(class_3773 type, class_2487 nbt) {
        this(type, nbt.method_10550("GD"), boxOf(nbt.method_10561("BB")));
    }

    private static class_3341 boxOf(int[] bb) { return new class_3341(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]); }

    /**
     * Unlike Minecraft's StructurePiece, this writes only id, BB and GD, with no facing entry "O".
     */
    public final class_2487 method_41624(class_6625 context) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(class_7923.field_41146.method_10221(field_16712)));
        nbt.method_10539("BB", new int[]{field_15315.method_35415(), field_15315.method_35416(), field_15315.method_35417(),
                field_15315.method_35418(), field_15315.method_35419(), field_15315.method_35420()});
        nbt.method_10569("GD", field_15316);
        method_14943(context, nbt);
        return nbt;
    }

    protected abstract void method_14943(class_6625 context, class_2487 nbt);

    public abstract void method_14931(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_5819 random,
                                      class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot);

    public class_3341 method_14935() { return field_15315; }
}
