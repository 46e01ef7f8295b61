// Stand-in for Minecraft's EntityRendererFactory.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> method_32166(class_5618 ctx);

    public static class class_5618 {
        public final class_898 dispatcher = new class_898();
        public final class_918 itemRenderer = new class_918();
        public final class_1092 modelManager = new class_1092();
        public final Map<class_5601, class_5607> layers = new HashMap<>();

        /**
         * Only the four player layers are loaded, each a tree of bare named parts with no cuboids;
         * Minecraft's loader holds every entity layer, so asking for any other layer here throws.
         */
        public class_5618() {
            layers.put(class_5602.field_27577, humanoid(true));
            layers.put(class_5602.field_27581, humanoid(true));
            layers.put(class_5602.field_27579, humanoid(false));
            layers.put(class_5602.field_27580, humanoid(false));
        }

        private static class_5607 humanoid(boolean player) {
            class_5609 data = new class_5609();
            List<String> names = player
                    ? List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg",
                    "left_sleeve", "right_sleeve", "left_pants", "right_pants", "jacket", "ear", "cloak")
                    : List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg");
            for (String name : names) {
                data.method_32111().method_32117(name, class_5606.method_32108(), class_5603.field_27701);
            }
            return class_5607.method_32110(data, 64, player ? 64 : 32);
        }

        public class_630 method_32167(class_5601 layer) {
            class_5607 model = layers.get(layer);
            if (model == null) {
                throw new IllegalArgumentException("No model for layer " + layer);
            }
            return model.method_32109();
        }

        public class_1092 method_48481() {
            return modelManager;
        }
    }
}
