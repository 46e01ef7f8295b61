// Stand-in for Minecraft's ItemEntry (loot).
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

public class class_77 extends class_85 {
    private final class_1792 item;

    class_77(class_1792 item, int weight, int quality, List<class_55.class_5341> conditions, List<class_55.class_117> functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    public class_1792 item() {
        return item;
    }

    public static class_85.class_86<?> method_411(class_1935 drop) {
        class_1792 item = drop.method_8389();
        return new Builder(item);
    }

    @Override
    protected void method_433(Consumer<class_1799> lootConsumer, class_8567 parameters, class_5819 random) {
        generateWithFunctions(new class_1799(item), lootConsumer, parameters, random);
    }

    private static final class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        Builder(class_1792 item) {
            this.item = item;
        }

        @Override
        protected Builder method_416() {
            return this;
        }

        @Override
        public class_85 method_419() {
            return new class_77(item, field_990, field_991, conditions, functions);
        }
    }
}
