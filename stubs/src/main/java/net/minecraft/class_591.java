// Stand-in for Minecraft's PlayerEntityModel.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484;
    public final class_630 field_3486;
    public final class_630 field_3482;
    public final class_630 field_3479;
    private final boolean thinArms;

    public class_591(class_630 root, boolean thinArms) {
        super(root);
        this.thinArms = thinArms;
        field_3484 = root.method_32086("left_sleeve");
        field_3486 = root.method_32086("right_sleeve");
        field_3482 = root.method_32086("left_pants");
        field_3479 = root.method_32086("right_pants");
    }

    @Override
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress,
                             float headYaw, float headPitch) {
        // Minecraft also copies the body onto the jacket and moves the cloak; this model has
        // neither part as a field.
        super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
        field_3482.method_17138(field_3397);
        field_3479.method_17138(field_3392);
    }
}
