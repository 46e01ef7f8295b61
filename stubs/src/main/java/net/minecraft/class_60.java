// Stand-in for Minecraft's LootManager (handed to loot table listeners; the server's one looks a table up by id through the host).
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_60 {
    private final Function<class_2960, class_52> tables;

    public class_60() {
        this(id -> null);
    }

    public class_60(Function<class_2960, class_52> tables) {
        this.tables = tables;
    }

    /** The table under an id; an empty table when there is none. */
    public class_52 method_367(class_2960 id) {
        class_52 table = tables.apply(id);
        return table == null ? new class_52(List.of()) : table;
    }
}
