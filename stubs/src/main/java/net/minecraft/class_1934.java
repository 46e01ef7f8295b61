// Stand-in for Minecraft's GameMode.
package net.minecraft;

public enum class_1934 {
    field_9215(0, "survival"),
    field_9220(1, "creative"),
    field_9216(2, "adventure"),
    field_9219(3, "spectator");

    private final int id;
    private final String name;

    class_1934(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int method_8379() { return id; }
    public String method_8381() { return name; }
    public boolean method_8388() { return this == field_9215 || this == field_9216; }
    public boolean method_8386() { return this == field_9220; }
    public boolean method_8387() { return this == field_9216 || this == field_9219; }

    public void method_8382(class_1656 abilities) {
        abilities.field_7478 = this == field_9220 || this == field_9219;
        abilities.field_7477 = this == field_9220;
        abilities.field_7480 = this == field_9220 || this == field_9219;
        abilities.field_7476 = !method_8387();
        if (this == field_9219) abilities.field_7479 = true;
        else if (this != field_9220) abilities.field_7479 = false;
    }

    public static class_1934 method_8384(int id) {
        for (class_1934 m : values()) if (m.id == id) return m;
        return field_9215;
    }

    public static class_1934 method_8385(String name) {
        for (class_1934 m : values()) if (m.name.equals(name)) return m;
        return field_9215;
    }
}
