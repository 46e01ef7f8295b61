// Stand-in for Minecraft's BlockRotation.
package net.minecraft;

public enum class_2470 {
    field_11467,
    field_11463,
    field_11464,
    field_11465;

    public class_2350 method_10503(class_2350 direction) {
        if (direction.method_10166() == class_2350.class_2351.field_11052) return direction;
        return switch (this) {
            case field_11463 -> direction.method_10170();
            case field_11464 -> direction.method_10153();
            case field_11465 -> direction.method_10160();
            default -> direction;
        };
    }

    public int method_10502(int rotation, int fullTurn) {
        return switch (this) {
            case field_11463 -> (rotation + fullTurn / 4) % fullTurn;
            case field_11464 -> (rotation + fullTurn / 2) % fullTurn;
            case field_11465 -> (rotation + fullTurn * 3 / 4) % fullTurn;
            default -> rotation;
        };
    }

    public class_2470 method_10501(class_2470 other) { return values()[(ordinal() + other.ordinal()) % 4]; }
}
