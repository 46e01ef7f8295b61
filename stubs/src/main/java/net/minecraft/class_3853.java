// Stand-in for Minecraft's TradeOffers.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3853 {
    @FunctionalInterface
    public interface class_1652 {
        @Nullable
        class_1914 method_7246(class_1297 entity, class_5819 random);
    }

    public static class class_1654 implements class_3853.class_1652 {
        private final int price;
        private final class_6862<class_3195> structure;
        private final String nameKey;
        private final class_20.class_21 iconType;
        private final int maxUses;
        private final int experience;

        public class_1654(int price, class_6862<class_3195> structure, String nameKey, class_20.class_21 iconType, int maxUses, int experience) {
            this.price = price;
            this.structure = structure;
            this.nameKey = nameKey;
            this.iconType = iconType;
            this.maxUses = maxUses;
            this.experience = experience;
        }

        @Nullable
        @Override
        public class_1914 method_7246(class_1297 entity, class_5819 random) {
            // No structure search happens here, and the map only carries the structure and icon
            // names as tags, while the game locates the structure and gives null when none is
            // found.
            if (!(entity.method_37908() instanceof class_3218)) return null;
            class_1799 map = new class_1799(class_1802.field_8204);
            map.method_7977(class_2561.method_43471(nameKey));
            class_2487 nbt = map.method_7948();
            nbt.method_10582("Structure", String.valueOf(structure));
            nbt.method_10582("Icon", String.valueOf(iconType));
            return new class_1914(new class_1799(class_1802.field_8687, price), new class_1799(class_1802.field_8251), map,
                    maxUses, experience, 0.2f);
        }
    }
}
