// Stand-in for Minecraft's ArmorItem.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;

public class class_1738 extends class_1792 {
    private static final UUID[] MODIFIERS = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    private final class_1304 slot;
    private final int protection;
    private final float toughness;

    public class_1738(class_1304 slot, int protection, float toughness, class_1792.class_1793 settings) {
        super(settings);
        this.slot = slot;
        this.protection = protection;
        this.toughness = toughness;
    }

    public class_1304 method_7685() {
        return slot;
    }

    public int method_7687() {
        return protection;
    }

    public float method_26353() {
        return toughness;
    }

    /** Right-click puts the piece on when its armour slot is free. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!user.method_6118(slot).method_7960()) return class_1271.method_22431(stack);
        user.method_5673(slot, stack.method_7972());
        stack.method_7939(0);
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        if (slot != this.slot) return super.method_7844(slot);
        UUID id = MODIFIERS[Math.abs(slot.ordinal()) % MODIFIERS.length];
        // Only armour and toughness modifiers are built here, whereas Minecraft's armour item also
        // adds a knockback resistance modifier when its material has any.
        return ImmutableMultimap.of(
                class_5134.field_23724, new class_1322(id, "Armor modifier", protection, class_1322.class_1323.field_6328),
                class_5134.field_23725, new class_1322(id, "Armor toughness", toughness, class_1322.class_1323.field_6328));
    }
}
