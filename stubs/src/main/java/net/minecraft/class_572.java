// Stand-in for Minecraft's BipedEntityModel.
package net.minecraft;

public class class_572<T extends class_1309> {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;
    public class_573 field_3399 = class_573.field_3409;
    public class_573 field_3395 = class_573.field_3409;
    public boolean field_3449;

    public class_572(class_630 root) {
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    /**
     * Ignores limbAngle, limbDistance and animationProgress, which Minecraft uses to swing the
     * limbs; only the head, the hat and, when field_3449 is set, the legs move.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress,
                             float headYaw, float headPitch) {
        field_3398.field_3675 = (float) Math.toRadians(headYaw);
        field_3398.field_3654 = (float) Math.toRadians(headPitch);
        float legPitch = field_3449 ? -1.4f : 0f;
        field_3392.field_3654 = legPitch;
        field_3397.field_3654 = legPitch;
        field_3394.method_17138(field_3398);
    }

    public enum class_573 {
        field_3409,
        field_3410,
        field_3403
    }
}
