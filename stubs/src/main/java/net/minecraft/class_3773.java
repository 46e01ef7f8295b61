// Stand-in for Minecraft's StructurePieceType.
package net.minecraft;

@FunctionalInterface
public interface class_3773 {
    class_3443 method_14874(class_6625 context, class_2487 nbt);

    @FunctionalInterface
    public interface class_6615 extends class_3773 {
        class_3443 method_38712(class_2487 nbt);

        @Override default class_3443 method_14874(class_6625 context, class_2487 nbt) { return method_38712(nbt); }
    }
}
