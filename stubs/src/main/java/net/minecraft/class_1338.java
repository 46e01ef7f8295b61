// Stand-in for Minecraft's FleeEntityGoal.
package net.minecraft;

import java.util.EnumSet;
import java.util.function.Predicate;

public class class_1338<T extends class_1309> extends class_1352 {
    protected final class_1314 field_6391;
    protected final Class<T> field_6385;
    protected final float field_6386;
    private final double slowSpeed;
    private final double fastSpeed;
    private final Predicate<class_1309> inclusionSelector;
    protected T field_6390;

    public class_1338(class_1314 mob, Class<T> fleeFromType, float distance, double slowSpeed, double fastSpeed) {
        this(mob, fleeFromType, e -> true, distance, slowSpeed, fastSpeed, e -> true);
    }

    public class_1338(class_1314 mob, Class<T> fleeFromType, float distance, double slowSpeed, double fastSpeed, Predicate<class_1309> inclusionSelector) {
        this(mob, fleeFromType, e -> true, distance, slowSpeed, fastSpeed, inclusionSelector);
    }

    public class_1338(class_1314 mob, Class<T> fleeFromType, Predicate<class_1309> extraInclusionSelector, float distance, double slowSpeed,
                      double fastSpeed, Predicate<class_1309> inclusionSelector) {
        this.field_6391 = mob;
        this.field_6385 = fleeFromType;
        this.field_6386 = distance;
        this.slowSpeed = slowSpeed;
        this.fastSpeed = fastSpeed;
        this.inclusionSelector = extraInclusionSelector.and(inclusionSelector);
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    /**
     * Only finds the nearest match; the game also needs a flee spot away from it and a path there,
     * or fails.
     */
    @Override
    public boolean method_6264() {
        field_6390 = null;
        double best = Double.MAX_VALUE;
        for (T e : field_6391.method_37908().method_8390(field_6385, field_6391.method_5829().method_1009(field_6386, 3.0, field_6386),
                e -> e != field_6391 && e.method_5805() && inclusionSelector.test(e))) {
            double d = e.method_5858(field_6391);
            if (d < best) {
                best = d;
                field_6390 = e;
            }
        }
        return field_6390 != null;
    }

    /**
     * The game continues while navigation is busy, not by distance.
     */
    @Override
    public boolean method_6266() { return field_6390 != null && field_6390.method_5805() && field_6391.method_5858(field_6390) < field_6386 * field_6386; }

    @Override
    public void method_6270() { field_6390 = null; }

    @Override
    public void method_6268() {
        if (field_6390 != null) field_6391.method_5942().method_6346(field_6391.method_5858(field_6390) < 49.0 ? fastSpeed : slowSpeed);
    }
}
