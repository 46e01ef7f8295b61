// Stand-in for Minecraft's RevengeGoal.
package net.minecraft;

import java.util.EnumSet;

public class class_1399 extends class_1352 {
    protected final class_1314 field_6660;
    private final Class<?>[] noRevengeTypes;
    private boolean groupRevenge;
    private Class<?>[] noHelpTypes = new Class<?>[0];

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        this.field_6660 = mob;
        this.noRevengeTypes = noRevengeTypes;
        method_6265(EnumSet.of(class_4134.field_18408));
    }

    /**
     * The game starts once per new hit; this restarts while an attacker is remembered.
     */
    @Override
    public boolean method_6264() {
        class_1309 attacker = field_6660.method_6065();
        if (attacker == null || !attacker.method_5805() || !field_6660.method_18395(attacker)) return false;
        for (Class<?> c : noRevengeTypes) if (c.isInstance(attacker)) return false;
        return true;
    }

    @Override
    public void method_6269() {
        class_1309 attacker = field_6660.method_6065();
        field_6660.method_5980(attacker);
        if (groupRevenge && attacker != null) {
            // Fixed 10-block reach; the game uses the mob's follow range.
            for (class_1308 other : field_6660.method_37908().method_8390(field_6660.getClass(), field_6660.method_5829().method_1009(10.0, 10.0, 10.0),
                    e -> e != field_6660 && e.method_5968() == null)) {
                boolean skip = false;
                for (Class<?> c : noHelpTypes) if (c.isInstance(other)) skip = true;
                if (!skip) other.method_5980(attacker);
            }
        }
    }

    public class_1399 method_6318(Class<?>... noHelpTypes) {
        this.groupRevenge = true;
        this.noHelpTypes = noHelpTypes;
        return this;
    }
}
