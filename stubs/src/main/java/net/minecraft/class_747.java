// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory.
package net.minecraft;

public class class_747 {
    private final class_1270 baseFactory;
    private final class_2561 name;

    public class_747(class_1270 baseFactory, class_2561 name) {
        this.baseFactory = baseFactory;
        this.name = name;
    }

    public class_2561 method_5476() {
        return name;
    }

    public class_1707 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return baseFactory.createMenu(syncId, playerInventory, player);
    }

    @FunctionalInterface
    public interface class_1270 {
        class_1707 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
    }
}
