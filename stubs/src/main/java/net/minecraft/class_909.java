// Stand-in for Minecraft's BipedEntityRenderer.
package net.minecraft;

public class class_909<T extends class_1308, M extends class_572<T>> extends class_922<T, M> {
    public class_909(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    public void method_4072(T entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    public class_2960 method_3931(T entity) {
        return class_1068.method_4649();
    }
}
