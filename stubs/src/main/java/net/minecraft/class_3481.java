// Stand-in for Minecraft's BlockTags.
package net.minecraft;

import java.util.Collections;
import java.util.Set;

public class class_3481 {
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_15503 = of("leaves");
    public static final class_6862<class_2248> field_15467 = of("ice");
    public static final class_6862<class_2248> field_29823 = of("snow");
    public static final class_6862<class_2248> field_29822 = of("dirt");
    public static final class_6862<class_2248> field_21953 = of("nylium");
    public static final class_6862<class_2248> field_20339 = of("flowers");
    public static final class_6862<class_2248> field_25806 = of("base_stone_overworld");
    public static final class_6862<class_2248> field_25807 = of("base_stone_nether");
    public static final class_6862<class_2248> field_33717 = of("needs_diamond_tool");
    public static final class_6862<class_2248> field_33718 = of("needs_iron_tool");
    public static final class_6862<class_2248> field_33719 = of("needs_stone_tool");
    public static final class_6862<class_2248> field_25588 = of("infiniburn_overworld");
    public static final class_6862<class_2248> field_25589 = of("infiniburn_nether");
    public static final class_6862<class_2248> field_25590 = of("infiniburn_end");

    private static boolean filled;

    private static class_6862<class_2248> of(String id) {
        return class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960("minecraft", id));
    }

    private static void add(class_6862<class_2248> tag, class_2248... blocks) {
        Collections.addAll(class_7923.field_41175.tagValues(tag), blocks);
    }

    /** Puts the vanilla members into the block registry's tags (called once the vanilla blocks exist). */
    static synchronized void fill() {
        if (filled) return;
        filled = true;
        add(field_15475, class_2246.field_10431, class_2246.field_10037, class_2246.field_10511, class_2246.field_10306, class_2246.field_10533,
                class_2246.field_10010, class_2246.field_10244, class_2246.field_10436, class_2246.field_42729, class_2246.field_37545,
                class_2246.field_22118, class_2246.field_22111);
        add(field_15503, class_2246.field_10503, class_2246.field_9988, class_2246.field_10539, class_2246.field_10335, class_2246.field_10098,
                class_2246.field_10035, class_2246.field_42731, class_2246.field_37551);
        add(field_15467, class_2246.field_10295, class_2246.field_10225, class_2246.field_10384, class_2246.field_10110);
        add(field_29823, class_2246.field_10477, class_2246.field_10491, class_2246.field_27879);
        add(field_29822, class_2246.field_10566, class_2246.field_10219, class_2246.field_10520, class_2246.field_10253, class_2246.field_28685,
                class_2246.field_28681);
        add(field_20339, class_2246.field_10182, class_2246.field_10449, class_2246.field_10086, class_2246.field_10226, class_2246.field_10573,
                class_2246.field_10554, class_2246.field_9995, class_2246.field_10548, class_2246.field_42750, class_2246.field_42731);
        add(field_25806, class_2246.field_10340, class_2246.field_10508, class_2246.field_10115, class_2246.field_27165);
        add(field_25807, class_2246.field_10515, class_2246.field_22091, class_2246.field_23869);
        add(field_33717, class_2246.field_22423);
        add(field_33718, class_2246.field_10205);
        add(field_33719, class_2246.field_10212, class_2246.field_10085, class_2246.field_10441, class_2246.field_27124, class_2246.field_27121, class_2246.field_27171);
        add(field_25588, class_2246.field_10515, class_2246.field_10092);
        add(field_25589, class_2246.field_10515, class_2246.field_10092);
        add(field_25590, class_2246.field_10515, class_2246.field_10092, class_2246.field_9987);
    }

    static {
        fill();
    }
}
