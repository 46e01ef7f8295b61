// Stand-in for Minecraft's LeafEntry (loot pool entry).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_85 {
    protected final int field_988;
    protected final int field_987;
    protected final List<class_55.class_117> field_989;
    protected final List<class_55.class_5341> conditions;
    private class_5819 conditionRandom;

    protected class_85(int weight, int quality, List<class_55.class_5341> conditions, List<class_55.class_117> functions) {
        this.field_988 = weight;
        this.field_987 = quality;
        this.conditions = List.copyOf(conditions);
        this.field_989 = List.copyOf(functions);
    }

    public int method_414() {
        return field_988;
    }

    /** How the host prints an entry: what it gives, its weight, then its functions and conditions. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(this instanceof class_77 i ? String.valueOf(class_7923.field_41178.method_10221(i.item())) : "empty");
        b.append(" weight ").append(field_988);
        field_989.forEach(f -> b.append(", ").append(f));
        conditions.forEach(c -> b.append(", if ").append(c));
        return b.toString();
    }

    public boolean method_413() {
        return true;
    }

    protected abstract void method_433(Consumer<class_1799> lootConsumer, class_8567 parameters, class_5819 random);

    /**
     * Tests the conditions only when generating, and stops if one fails, while Minecraft tests an
     * entry's conditions before the pool chooses among entries, so a failing entry is never a
     * candidate and adds no weight.
     */
    protected final void generateWithFunctions(class_1799 stack, Consumer<class_1799> lootConsumer, class_8567 parameters, class_5819 random) {
        for (class_55.class_5341 condition : conditions) {
            if (!condition.method_732(parameters, random)) return;
        }
        for (class_55.class_117 function : field_989) stack = function.apply(stack, parameters, random);
        if (!stack.method_7960()) lootConsumer.accept(stack);
    }

    public static abstract class class_86<T extends class_85.class_86<T>> {
        protected int field_990 = 1;
        protected int field_991 = 0;
        protected final List<class_55.class_117> functions = new ArrayList<>();
        protected final List<class_55.class_5341> conditions = new ArrayList<>();

        protected abstract T method_416();

        public T method_437(int weight) {
            this.field_990 = weight;
            return method_416();
        }

        public T method_436(int quality) {
            this.field_991 = quality;
            return method_416();
        }

        public T method_438(class_55.class_117 function) {
            functions.add(function);
            return method_416();
        }

        public T method_421(class_55.class_5341 condition) {
            conditions.add(condition);
            return method_416();
        }

        public abstract class_85 method_419();
    }
}
