// Stand-in for Minecraft's Camera (first person: at the eyes of the entity it follows).
package net.minecraft;

public class class_4184 {
    private final class_243 pos;

    public class_4184(class_1297 focused) {
        this.pos = focused.method_33571();
    }

    public class_243 method_19326() {
        return pos;
    }
}
