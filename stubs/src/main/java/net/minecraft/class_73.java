// Stand-in for Minecraft's EmptyEntry (loot).
package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

public class class_73 extends class_85 {
    class_73(int weight, int quality, List<class_55.class_5341> conditions, List<class_55.class_117> functions) {
        super(weight, quality, conditions, functions);
    }

    public static class_85.class_86<?> method_401() {
        return new Builder();
    }

    @Override
    protected void method_433(Consumer<class_1799> lootConsumer, class_8567 parameters, class_5819 random) {
    }

    private static final class Builder extends class_85.class_86<Builder> {
        @Override
        protected Builder method_416() {
            return this;
        }

        @Override
        public class_85 method_419() {
            return new class_73(field_990, field_991, conditions, functions);
        }
    }
}
