// Stand-in for Minecraft's MobEntity.
package net.minecraft;

import java.util.EnumMap;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected class_1335 field_6207;
    protected class_1333 field_6206;
    protected class_1408 field_6189;
    private final class_1413 visibilityCache;
    protected int field_6194;
    private final EnumMap<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    private class_1309 target;
    private boolean persistent;
    private boolean aiDisabled;
    private boolean attacking;
    private boolean leftHanded;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6207 = new class_1335(this);
        this.field_6206 = new class_1333(this);
        this.field_6189 = method_5965(world);
        this.visibilityCache = new class_1413(this);
        for (class_1304 slot : class_1304.values()) dropChances.put(slot, 0.085f);
        if (world != null && !world.field_9236) method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0).method_26867(class_5134.field_23722);
    }

    /**
     * Only method_51367 on the block below is checked here, while Minecraft asks that block
     * whether it allows spawning of the given type.
     */
    public static <T extends class_1308> boolean method_20636(class_1299<T> type, class_1936 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        class_2338 below = pos.method_10074();
        return spawnReason == class_3730.field_16469 || world.method_8320(below).method_51367();
    }

    protected void method_5959() { }

    protected class_1408 method_5965(class_1937 world) { return new class_1408(this, world) { }; }

    public class_1408 method_5942() { return field_6189; }
    public class_1333 method_5988() { return field_6206; }
    public class_1335 method_5962() { return field_6207; }
    public class_1413 method_5985() { return visibilityCache; }

    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_6510() { return attacking; }
    public void method_19540(boolean attacking) { this.attacking = attacking; }

    public void method_5971() { this.persistent = true; }
    public boolean method_5947() { return persistent; }
    public boolean method_17326() { return method_5765(); }
    public boolean method_5974(double distanceSquared) { return true; }
    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public boolean method_5987() { return aiDisabled; }
    public boolean method_5961() { return leftHanded; }
    public void method_5937(boolean leftHanded) { this.leftHanded = leftHanded; }
    protected boolean method_5972() { return false; }
    protected boolean method_23734() { return false; }
    public int method_5748() { return 80; }
    public float method_6017() { return 1.0f; }
    protected float method_6107() { return 1.0f; }
    protected class_3414 method_5994() { return null; }
    protected class_3414 method_6011(class_1282 source) { return null; }
    protected class_3414 method_6002() { return null; }

    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, class_2487 entityNbt) {
        if (method_5996(class_5134.field_23717) != null) {
            class_1324 range = method_5996(class_5134.field_23717);
            range.method_26837(new class_1322("Random spawn bonus", 0.11485000000000001 * (field_5974.method_43058() - field_5974.method_43058()),
                    class_1322.class_1323.field_6330));
        }
        method_5937(field_5974.method_43057() < 0.05f);
        return entityData;
    }

    public void method_5946(class_1304 slot, float chance) { dropChances.put(slot, chance); }
    public float method_5929(class_1304 slot) { return dropChances.getOrDefault(slot, 0.085f); }

    /**
     * Only the attack damage and knockback attributes count here, while Minecraft also adds
     * enchantment damage and knockback and applies fire aspect.
     */
    @Override
    public boolean method_6121(class_1297 target) {
        float damage = (float) method_26825(class_5134.field_23721);
        class_1324 kb = method_5996(class_5134.field_23722);
        float knockback = kb == null ? 0.0f : (float) kb.method_6194();
        boolean hit = target.method_5643(method_48923().method_48812(this), damage);
        if (hit) {
            if (knockback > 0.0f && target instanceof class_1309 living) {
                double rad = method_36454() * Math.PI / 180.0;
                living.method_6005(knockback * 0.5f, Math.sin(rad), -Math.cos(rad));
                method_18799(method_18798().method_18805(0.6, 1.0, 0.6));
            }
            method_6114(target);
        }
        return hit;
    }

    /**
     * Unlike Minecraft, items with the curse of vanishing are not skipped here, and non-guaranteed
     * drops keep their damage instead of getting random wear.
     */
    @Override
    protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) {
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            float chance = method_5929(slot);
            boolean guaranteed = chance > 1.0f;
            if (stack.method_7960() || chance <= 0.0f) continue;
            if (!(allowDrops || guaranteed)) continue;
            if (!guaranteed && field_5974.method_43057() >= chance + lootingMultiplier * 0.01f) continue;
            method_5775(stack);
            method_5673(slot, class_1799.field_8037);
        }
    }

    @Override
    public int method_6110() { return field_6194; }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /**
     * Minecraft first handles leashes and held items such as spawn eggs, while this stub returns
     * field_5811 for dead mobs and otherwise goes straight to method_5992.
     */
    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!method_5805()) return class_1269.field_5811;
        return method_5992(player, hand);
    }

    protected void method_5958() { }

    @Override
    public void method_6007() {
        super.method_6007();
        if (!method_37908().field_9236 && !method_5987()) {
            visibilityCache.method_6370();
            if (target != null && (!target.method_5805() || target.method_31481())) target = null;
            method_5958();
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
        nbt.method_10556("LeftHanded", leftHanded);
        if (aiDisabled) nbt.method_10556("NoAI", true);
        class_2499 hand = new class_2499();
        hand.add(method_6047().method_7953(new class_2487()));
        hand.add(method_6079().method_7953(new class_2487()));
        nbt.method_10566("HandItems", hand);
        class_2499 armor = new class_2499();
        for (class_1799 stack : method_5661()) armor.add(stack.method_7953(new class_2487()));
        nbt.method_10566("ArmorItems", armor);
        // Drop chances are stored as one DropChances compound keyed by slot name, while Minecraft
        // writes separate ArmorDropChances and HandDropChances lists, so each reads only its own
        // layout.
        class_2487 chances = new class_2487();
        for (class_1304 slot : class_1304.values()) chances.method_10548(slot.method_5923(), method_5929(slot));
        nbt.method_10566("DropChances", chances);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
        leftHanded = nbt.method_10577("LeftHanded");
        aiDisabled = nbt.method_10577("NoAI");
        if (nbt.method_10573("HandItems", 9)) {
            class_2499 hand = nbt.method_10554("HandItems", 10);
            if (hand.size() == 2) {
                method_5673(class_1304.field_6173, class_1799.method_7915(hand.method_10602(0)));
                method_5673(class_1304.field_6171, class_1799.method_7915(hand.method_10602(1)));
            }
        }
        if (nbt.method_10573("ArmorItems", 9)) {
            class_2499 armor = nbt.method_10554("ArmorItems", 10);
            class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
            for (int i = 0; i < Math.min(4, armor.size()); i++) method_5673(slots[i], class_1799.method_7915(armor.method_10602(i)));
        }
        if (nbt.method_10573("DropChances", 10)) {
            class_2487 chances = nbt.method_10562("DropChances");
            for (class_1304 slot : class_1304.values()) if (chances.method_10545(slot.method_5923())) dropChances.put(slot, chances.method_10583(slot.method_5923()));
        }
    }
}
