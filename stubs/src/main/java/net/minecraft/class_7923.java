// Stand-in for Minecraft's Registries (vanilla registries).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_7923 {
    /** Every registry below, in creation order (the host's root registry). */
    public static final List<class_2378<?>> ALL = new ArrayList<>();

    public static final class_2378<class_2248> field_41175 = create("block");
    public static final class_2378<class_1792> field_41178 = create("item");
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type");
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type");
    public static final class_2378<class_1291> field_41174 = create("mob_effect");
    public static final class_2378<class_1865<?>> field_41189 = create("recipe_serializer");
    public static final class_2378<class_3852> field_41195 = create("villager_profession");
    public static final class_2378<class_3031<?>> field_41144 = create("worldgen/feature");
    public static final class_2378<class_3773> field_41146 = create("worldgen/structure_piece");
    public static final class_2378<class_7151<?>> field_41147 = create("worldgen/structure_type");
    public static final class_2378<class_1761> field_44687 = create("creative_mode_tab");

    private static <T> class_2378<T> create(String id) {
        class_2378<T> registry = new class_2378.Simple<>(class_5321.<T>method_29180(new class_2960("minecraft", id)));
        ALL.add(registry);
        return registry;
    }
}
