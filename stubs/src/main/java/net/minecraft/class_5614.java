// Stand-in for Minecraft's BlockEntityRendererFactory.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> method_32143(class_5615 ctx);

    public static class class_5615 {
        public final class_918 itemRenderer = new class_918();

        public class_918 method_43335() {
            return itemRenderer;
        }
    }
}
