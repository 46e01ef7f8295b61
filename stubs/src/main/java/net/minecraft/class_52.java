// Stand-in for Minecraft's LootTable (the pools its builder collected; rolling one rolls each pool).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_52 {
    private final List<class_55> pools;

    public class_52(List<class_55> pools) {
        this.pools = List.copyOf(pools);
    }

    public static class_53 method_324() {
        return new class_53();
    }

    public List<class_55> pools() {
        return pools;
    }

    /** Rolls each pool with the loot context's parameters (block state, tool, breaker...) and this random. */
    public void generate(class_8567 parameters, class_5819 random, Consumer<class_1799> lootConsumer) {
        for (class_55 pool : pools) pool.method_341(lootConsumer, parameters, random);
    }

    public static class class_53 {
        private final List<class_55.class_56> pools = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool);
            return this;
        }

        public class_52 method_338() {
            List<class_55> built = new ArrayList<>();
            for (class_55.class_56 pool : pools) built.add(pool.method_355());
            return new class_52(built);
        }
    }
}
