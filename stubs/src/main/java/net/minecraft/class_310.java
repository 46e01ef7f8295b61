// Stand-in for Minecraft's MinecraftClient.
package net.minecraft;

public class class_310 {
    private static class_310 field_1700;
    public class_746 field_1724;
    public class_1937 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_340 debugHud = new class_340();

    public class_310() {
        field_1700 = this;
    }

    /**
     * Builds a client if none exists; Minecraft's returns only the startup instance.
     */
    public static class_310 method_1551() {
        return field_1700 == null ? new class_310() : field_1700;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    public class_340 method_53526() {
        return debugHud;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
