// Stand-in for Minecraft's MeleeAttackGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    protected final class_1314 field_6503;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private int cooldown;

    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.field_6503 = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        method_6265(EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    /**
     * No path check; the game also needs a path to the target or the target in reach.
     */
    @Override
    public boolean method_6264() {
        class_1309 target = field_6503.method_5968();
        return target != null && target.method_5805() && field_6503.method_18395(target);
    }

    @Override
    public boolean method_6266() {
        class_1309 target = field_6503.method_5968();
        if (target == null || !target.method_5805()) return false;
        if (!pauseWhenMobIdle) return !field_6503.method_5942().method_6357();
        return field_6503.method_18407(target.method_24515())
                && !(target instanceof class_1657 p && (p.method_7325() || p.method_7337()));
    }

    @Override
    public void method_6269() {
        class_1309 target = field_6503.method_5968();
        if (target != null) field_6503.method_5942().method_6335(target, speed);
        field_6503.method_19540(true);
        cooldown = 0;
    }

    @Override
    public void method_6270() {
        field_6503.method_19540(false);
        field_6503.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() { return true; }

    /**
     * The path is not refreshed here; the game re-paths to the moving target every few ticks.
     */
    @Override
    public void method_6268() {
        class_1309 target = field_6503.method_5968();
        if (target == null) return;
        field_6503.method_5988().method_6226(target, 30.0f, 30.0f);
        if (cooldown > 0) cooldown--;
        double reach = field_6503.method_17681() * 2.0f * field_6503.method_17681() * 2.0f + target.method_17681();
        if (cooldown <= 0 && field_6503.method_5858(target) <= reach) {
            cooldown = 20;
            field_6503.method_6104(class_1268.field_5808);
            field_6503.method_6121(target);
        }
    }
}
