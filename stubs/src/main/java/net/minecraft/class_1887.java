// Stand-in for Minecraft's Enchantment.
package net.minecraft;

import java.util.function.Predicate;

public class class_1887 {
    private final String name;
    private final int maxLevel;
    private final Predicate<class_1792> target;
    private final String exclusiveGroup;
    private final boolean treasure;
    private final boolean curse;

    public class_1887(String name, int maxLevel, Predicate<class_1792> target, String exclusiveGroup, boolean treasure, boolean curse) {
        this.name = name;
        this.maxLevel = maxLevel;
        this.target = target;
        this.exclusiveGroup = exclusiveGroup;
        this.treasure = treasure;
        this.curse = curse;
    }

    public int method_8187() {
        return 1;
    }

    public int method_8183() {
        return maxLevel;
    }

    public boolean method_8192(class_1799 stack) {
        return target.test(stack.method_7909());
    }

    protected boolean method_8180(class_1887 other) {
        return this != other && (exclusiveGroup == null || !exclusiveGroup.equals(other.exclusiveGroup));
    }

    public final boolean method_8188(class_1887 other) {
        return method_8180(other) && other.method_8180(this);
    }

    public boolean method_8193() {
        return treasure;
    }

    public boolean method_8195() {
        return curse;
    }

    public String method_8184() {
        return "enchantment.minecraft." + name;
    }

    public class_2561 method_8179(int level) {
        class_5250 text = class_2561.method_43471(method_8184()).method_27661();
        // The game appends a translatable enchantment.level text; here it is a literal numeral,
        // Roman up to ten.
        if (level != 1 || maxLevel != 1) text.method_10852(class_2561.method_43470(" " + roman(level)));
        return text.method_27692(curse ? class_124.field_1061 : class_124.field_1080);
    }

    private static String roman(int n) {
        String[] r = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return n >= 0 && n < r.length ? r[n] : String.valueOf(n);
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
