// Stand-in for Minecraft's Properties (block state properties).
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public class class_2741 {
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    public static final class_2746 field_16561 = class_2746.method_11825("hanging");
    public static final class_2746 field_17394 = class_2746.method_11825("signal_fire");
    public static final class_2746 field_12514 = class_2746.method_11825("persistent");
    public static final class_2746 field_12528 = class_2746.method_11825("occupied");
    public static final class_2746 field_12537 = class_2746.method_11825("open");
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2746 field_12556 = class_2746.method_11825("in_wall");
    public static final class_2746 field_12519 = class_2746.method_11825("up");
    public static final class_2746 field_12489 = class_2746.method_11825("north");
    public static final class_2746 field_12487 = class_2746.method_11825("east");
    public static final class_2746 field_12540 = class_2746.method_11825("south");
    public static final class_2746 field_12527 = class_2746.method_11825("west");
    public static final class_2758 field_12497 = class_2758.method_11867("age", 0, 3);
    public static final class_2758 field_12550 = class_2758.method_11867("age", 0, 7);
    public static final class_2758 field_12498 = class_2758.method_11867("age", 0, 15);
    public static final class_2758 field_12541 = class_2758.method_11867("distance", 1, 7);
    public static final class_2758 field_12510 = class_2758.method_11867("moisture", 0, 7);
    public static final class_2758 field_12532 = class_2758.method_11867("rotation", 0, 15);
    public static final class_2758 field_27220 = class_2758.method_11867("candles", 1, 4);
    public static final class_2769<class_2350> field_12481 = new class_2769.Choice<>("facing", class_2350.class, class_2350.class_2353.field_11062);
    public static final class_2769<class_2350> field_12525 = new class_2769.Choice<>("facing", class_2350.class, Arrays.asList(class_2350.values()));
    public static final class_2769<class_2350.class_2351> field_12496 = new class_2769.Choice<>("axis", class_2350.class_2351.class, Arrays.asList(class_2350.class_2351.values()));
    public static final class_2769<class_2350.class_2351> field_12529 = new class_2769.Choice<>("axis", class_2350.class_2351.class, List.of(class_2350.class_2351.field_11048, class_2350.class_2351.field_11051));
    public static final class_2769<class_2742> field_12483 = new class_2769.Choice<>("part", class_2742.class, Arrays.asList(class_2742.values()));
    public static final class_2769<class_2756> field_12533 = new class_2769.Choice<>("half", class_2756.class, Arrays.asList(class_2756.values()));
    public static final class_2769<class_2760> field_12518 = new class_2769.Choice<>("half", class_2760.class, Arrays.asList(class_2760.values()));
    public static final class_2769<class_2771> field_12485 = new class_2769.Choice<>("type", class_2771.class, Arrays.asList(class_2771.values()));
}
