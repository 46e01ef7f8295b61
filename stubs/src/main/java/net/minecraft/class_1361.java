// Stand-in for Minecraft's LookAtEntityGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1361 extends class_1352 {
    protected final class_1308 field_6486;
    protected final Class<? extends class_1309> field_6485;
    protected final float field_6482;
    protected final float field_6481;
    protected class_1297 field_6484;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this(mob, targetType, range, 0.02f);
    }

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range, float chance) {
        this.field_6486 = mob;
        this.field_6485 = targetType;
        this.field_6482 = range;
        this.field_6481 = chance;
        method_6265(EnumSet.of(class_4134.field_18406));
    }

    /**
     * The game first prefers the mob's current attack target.
     */
    @Override
    public boolean method_6264() {
        if (field_6486.method_6051().method_43057() >= field_6481) return false;
        field_6484 = null;
        double best = field_6482 * field_6482;
        for (class_1309 e : field_6486.method_37908().method_8390(field_6485, field_6486.method_5829().method_1009(field_6482, 3.0, field_6482),
                e -> e != field_6486 && e.method_5805())) {
            double d = e.method_5858(field_6486);
            if (d <= best) {
                best = d;
                field_6484 = e;
            }
        }
        return field_6484 != null;
    }

    /**
     * No look timer here; the game also stops after a short random time.
     */
    @Override
    public boolean method_6266() { return field_6484 != null && field_6484.method_5805() && field_6486.method_5858(field_6484) <= field_6482 * field_6482; }

    @Override
    public void method_6270() { field_6484 = null; }

    @Override
    public void method_6268() { if (field_6484 != null) field_6486.method_5988().method_35111(field_6484); }
}
