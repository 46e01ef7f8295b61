// Stand-in for Minecraft's AreaEffectCloudEntity.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_1295 extends class_1297 {
    private final List<class_1293> effects = new ArrayList<>();
    private final Map<class_1297, Integer> affectedEntities = new HashMap<>();
    private float radius = 3.0f;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private int durationOnUse;
    private float radiusOnUse;
    private float radiusGrowth;
    private int color;
    private class_1309 owner;
    private UUID ownerUuid;

    public class_1295(class_1299<? extends class_1295> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
    }

    public class_1295(class_1937 world, double x, double y, double z) {
        this(class_1299.field_6083, world);
        method_5814(x, y, z);
    }

    public void method_5603(float radius) {
        // The radius is stored unclamped and the box is set directly; Minecraft clamps the radius
        // to 0 through 32.
        this.radius = radius;
        if (!method_37908().field_9236) method_5857(new class_238(method_23317() - radius, method_23318(), method_23321() - radius,
                method_23317() + radius, method_23318() + 0.5, method_23321() + radius));
    }

    @Override
    public void method_5814(double x, double y, double z) {
        super.method_5814(x, y, z);
        method_5857(new class_238(x - radius, y, z - radius, x + radius, y + 0.5, z + radius));
    }

    public float method_5599() { return radius; }
    public void method_5609(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }
    public float method_5600() { return radiusOnUse; }
    public void method_5596(float radiusGrowth) { this.radiusGrowth = radiusGrowth; }
    public float method_5597() { return radiusGrowth; }
    public void method_5604(int duration) { this.duration = duration; }
    public int method_5605() { return duration; }
    public void method_5595(int waitTime) { this.waitTime = waitTime; }
    public int method_5594() { return waitTime; }
    public void method_5598(int durationOnUse) { this.durationOnUse = durationOnUse; }
    public void method_5602(int color) { this.color = color; }
    public int method_5606() { return color; }
    public void method_5610(class_1293 effect) { effects.add(effect); }

    public void method_5607(class_1309 owner) {
        this.owner = owner;
        this.ownerUuid = owner == null ? null : owner.method_5667();
    }

    public class_1309 method_5601() {
        if (owner == null && ownerUuid != null && method_37908() instanceof class_3218 world && world.method_14190(ownerUuid) instanceof class_1309 living) {
            owner = living;
        }
        return owner;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) return;
        if (field_6012 >= waitTime + duration) {
            method_31472();
            return;
        }
        boolean waiting = field_6012 < waitTime;
        if (radiusGrowth != 0.0f) {
            method_5603(radius + radiusGrowth);
            if (radius < 0.5f) {
                method_31472();
                return;
            }
        }
        if (waiting || field_6012 % 5 != 0) return;
        affectedEntities.entrySet().removeIf(e -> field_6012 >= e.getValue());
        if (effects.isEmpty()) {
            affectedEntities.clear();
            return;
        }
        List<class_1309> inside = this.method_37908().method_18467(class_1309.class, this.method_5829());
        for (class_1309 living : inside) {
            if (affectedEntities.containsKey(living)) continue;
            double dx = living.method_23317() - method_23317();
            double dz = living.method_23321() - method_23321();
            if (dx * dx + dz * dz > radius * radius) continue;
            affectedEntities.put(living, field_6012 + reapplicationDelay);
            for (class_1293 effect : effects) {
                // An infinite effect (-1) becomes a 1-tick effect here through max(1, -1 / 4),
                // while Minecraft keeps infinite durations as they are; a 3-tick effect likewise
                // gets 1 here instead of 0.
                living.method_37222(new class_1293(effect.method_5579(), Math.max(1, effect.method_5584() / 4), effect.method_5578(),
                        effect.method_5591(), effect.method_5581()), this);
            }
            if (radiusOnUse != 0.0f) {
                method_5603(radius + radiusOnUse);
                if (radius < 0.5f) {
                    method_31472();
                    return;
                }
            }
            if (durationOnUse != 0) {
                duration += durationOnUse;
                if (duration <= 0) {
                    method_31472();
                    return;
                }
            }
        }
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10569("Age", field_6012);
        nbt.method_10569("Duration", duration);
        nbt.method_10569("ReapplicationDelay", reapplicationDelay);
        nbt.method_10569("DurationOnUse", durationOnUse);
        nbt.method_10548("RadiusOnUse", radiusOnUse);
        nbt.method_10569("WaitTime", waitTime);
        nbt.method_10548("RadiusPerTick", radiusGrowth);
        nbt.method_10548("Radius", radius);
        nbt.method_10569("Color", color);
        if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
        class_2499 list = new class_2499();
        for (class_1293 effect : effects) list.add(effect.method_5582(new class_2487()));
        nbt.method_10566("effects", list);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        field_6012 = nbt.method_10550("Age");
        duration = nbt.method_10550("Duration");
        reapplicationDelay = nbt.method_10550("ReapplicationDelay");
        durationOnUse = nbt.method_10550("DurationOnUse");
        radiusOnUse = nbt.method_10583("RadiusOnUse");
        waitTime = nbt.method_10550("WaitTime");
        radiusGrowth = nbt.method_10583("RadiusPerTick");
        method_5603(nbt.method_10583("Radius"));
        color = nbt.method_10550("Color");
        ownerUuid = nbt.method_25928("Owner") ? nbt.method_25926("Owner") : null;
        owner = null;
        effects.clear();
        class_2499 list = nbt.method_10554("effects", 10);
        for (int i = 0; i < list.size(); i++) {
            class_1293 effect = class_1293.method_5583(list.method_10602(i));
            if (effect != null) effects.add(effect);
        }
    }
}
