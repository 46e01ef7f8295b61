// Stand-in for Minecraft's SetCountLootFunction.
package net.minecraft;

public class class_141 implements class_55.class_117 {
    private final class_55.class_5658 count;

    class_141(class_55.class_5658 count) {
        this.count = count;
    }

    public static class_141 method_621(class_55.class_5658 count) {
        return new class_141(count);
    }

    /**
     * Always replaces the count; the game can also add to it.
     */
    @Override
    public class_1799 apply(class_1799 stack, class_8567 parameters, class_5819 random) {
        stack.method_7939(count.method_32454(random));
        return stack;
    }

    @Override
    public String toString() {
        return "count " + count;
    }
}
