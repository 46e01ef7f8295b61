// Stand-in for Minecraft's LootPool.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_55 {
    public final List<class_85> field_953;
    public final List<class_5341> field_954;
    public final class_5658 field_957;

    class_55(List<class_85> entries, List<class_5341> conditions, class_5658 rolls) {
        this.field_953 = List.copyOf(entries);
        this.field_954 = List.copyOf(conditions);
        this.field_957 = rolls;
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public void method_341(Consumer<class_1799> lootConsumer, class_8567 parameters, class_5819 random) {
        for (class_5341 condition : field_954) {
            if (!condition.method_732(parameters, random)) return;
        }
        // Rolls are only the pool's roll count; Minecraft adds luck-scaled bonus rolls and applies
        // the pool's functions to each drop.
        int rolls = field_957.method_32454(random);
        for (int r = 0; r < rolls; r++) {
            List<class_85> candidates = new ArrayList<>();
            int total = 0;
            for (class_85 entry : field_953) {
                if (entry.method_413() && entry.method_414() > 0) {
                    candidates.add(entry);
                    total += entry.method_414();
                }
            }
            if (total <= 0) continue;
            int pick = random.method_43048(total);
            for (class_85 entry : candidates) {
                pick -= entry.method_414();
                if (pick < 0) {
                    entry.method_433(lootConsumer, parameters, random);
                    break;
                }
            }
        }
    }

    public static class class_56 {
        private final List<class_85> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();
        private class_5658 rolls = class_44.method_32448(1.0f);

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_85.class_86<?> entry) {
            entries.add(entry.method_419());
            return this;
        }

        public class_56 method_356(class_5341 condition) {
            conditions.add(condition);
            return this;
        }

        public class_55 method_355() {
            return new class_55(entries, conditions, rolls);
        }
    }

    public interface class_5658 {
        float method_366(class_5819 random);

        default int method_32454(class_5819 random) {
            return Math.round(method_366(random));
        }
    }

    public interface class_117 {
        class_1799 apply(class_1799 stack, class_8567 parameters, class_5819 random);
    }

    public interface class_5341 {
        boolean method_732(class_8567 parameters, class_5819 random);
    }
}
