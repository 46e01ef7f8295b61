// Stand-in for Minecraft's ScreenHandlerType.
package net.minecraft;

public class class_3917<T> {
    public static final class_3917<class_1707> field_17326 = new class_3917<>("generic_9x3", 3);
    public static final class_3917<class_1707> field_17327 = new class_3917<>("generic_9x6", 6);

    private final String name;
    private final int rows;

    private class_3917(String name, int rows) {
        this.name = name;
        this.rows = rows;
    }

    public int rows() {
        return rows;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
