// Stand-in for Minecraft's StructureTags.
package net.minecraft;

public class class_7058 {
    public static final class_6862<class_3195> field_37171 = class_6862.method_40092(class_7924.field_41246, new class_2960("minecraft", "on_woodland_explorer_maps"));
}
