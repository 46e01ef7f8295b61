// Stand-in for Minecraft's ActiveTargetGoal.
package net.minecraft;

import java.util.EnumSet;
import java.util.function.Predicate;

public class class_1400<T extends class_1309> extends class_1352 {
    protected final class_1308 field_6660;
    protected final Class<T> field_6643;
    protected final int field_6641;
    private final boolean checkVisibility;
    private final boolean checkCanNavigate;
    private final Predicate<class_1309> targetPredicate;
    protected class_1309 field_6644;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, 10, checkVisibility, false, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility, Predicate<class_1309> targetPredicate) {
        this(mob, targetClass, 10, checkVisibility, false, targetPredicate);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility, boolean checkCanNavigate) {
        this(mob, targetClass, 10, checkVisibility, checkCanNavigate, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility, boolean checkCanNavigate,
                      Predicate<class_1309> targetPredicate) {
        this.field_6660 = mob;
        this.field_6643 = targetClass;
        this.field_6641 = reciprocalChance;
        this.checkVisibility = checkVisibility;
        this.checkCanNavigate = checkCanNavigate;
        this.targetPredicate = targetPredicate;
        method_6265(EnumSet.of(class_4134.field_18408));
    }

    /**
     * checkCanNavigate is never read here; the game also drops candidates it cannot reach.
     */
    @Override
    public boolean method_6264() {
        if (field_6641 > 0 && field_6660.method_6051().method_43048(field_6641) != 0) return false;
        double range = field_6660.method_26825(class_5134.field_23717);
        field_6644 = null;
        double best = range * range;
        for (T e : field_6660.method_37908().method_8390(field_6643, field_6660.method_5829().method_1009(range, 4.0, range),
                e -> e != field_6660 && e.method_5805() && field_6660.method_18395(e) && (targetPredicate == null || targetPredicate.test(e))
                        && (!checkVisibility || field_6660.method_6057(e)))) {
            double d = e.method_5858(field_6660);
            if (d < best) {
                best = d;
                field_6644 = e;
            }
        }
        return field_6644 != null;
    }

    /**
     * With no method_6266 override the default reruns this roll and search each tick; the game
     * keeps a target while it stays valid.
     */
    @Override
    public void method_6269() { field_6660.method_5980(field_6644); }
}
