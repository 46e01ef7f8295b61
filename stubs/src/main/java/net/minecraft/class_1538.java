// Stand-in for Minecraft's LightningEntity.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1538 extends class_1297 {
    private boolean cosmetic;
    private boolean struck;
    private class_3222 channeler;
    private final Set<class_1297> struckEntities = new HashSet<>();

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
    }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }
    public void method_6961(class_3222 channeler) { this.channeler = channeler; }
    public class_3222 method_6964() { return channeler; }

    @Override
    public void method_5773() {
        super.method_5773();
        // No fire is lit and no lightning rod is powered, unlike the game's lightning, which does
        // both when it strikes.
        if (!struck && !cosmetic && method_37908() instanceof class_3218 world) {
            struck = true;
            class_238 box = new class_238(method_23317() - 3.0, method_23318() - 3.0, method_23321() - 3.0,
                    method_23317() + 3.0, method_23318() + 9.0, method_23321() + 3.0);
            for (class_1297 e : world.method_8333(this, box, class_1297::method_5805)) {
                if (struckEntities.add(e)) e.method_5800(world, this);
            }
        }
        if (field_6012 >= 3) method_31472();
    }

    @Override
    protected void method_5693() { }

    @Override
    protected void method_5652(class_2487 nbt) { }

    @Override
    protected void method_5749(class_2487 nbt) { }
}
