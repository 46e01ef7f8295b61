// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private static final Set<String> BYPASSES_ARMOR = Set.of("onFire", "inWall", "cramming", "drown", "flyIntoWall", "generic", "wither",
            "dragonBreath", "starve", "fall", "freeze", "stalagmite", "magic", "indirectMagic", "outOfWorld", "genericKill", "sonic_boom",
            "outsideBorder", "fallingBlock", "fallingStalactite");
    private static final Set<String> BYPASSES_INVULNERABILITY = Set.of("outOfWorld", "genericKill");
    private static final Set<String> FIRE = Set.of("inFire", "onFire", "lava", "hotFloor", "fireball", "unattributedFireball");

    private final class_5132 defaultAttributes;
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1291, class_1293> activeStatusEffects = new LinkedHashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final EnumMap<class_1304, class_1799> syncedEquipment = new EnumMap<>(class_1304.class);
    private float health;
    private float absorptionAmount;
    public int field_6008;
    public int field_6235;
    public int field_6213;
    protected boolean field_6272;
    protected float field_6253;
    private class_1309 attacker;
    private int lastAttackedTime;
    private class_1309 attacking;
    private int lastAttackTime;
    protected class_1657 field_6258;
    protected int field_6238;
    private class_1282 lastDamageSource;
    protected class_1799 field_6277 = class_1799.field_8037;
    protected int field_6222;
    private class_1268 activeHand = class_1268.field_5808;
    private int stuckArrowCount;
    protected final class_4095<?> field_18321;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = type.defaultAttributes();
        this.defaultAttributes = defaults != null ? defaults : method_26827().method_26866();
        this.health = method_6063();
        this.field_18321 = new class_4095<>(brainMemories());
    }

    protected List<class_4140<?>> brainMemories() { return List.of(); }

    /**
     * Empty in this stub, so no tracked data is registered, unlike Minecraft's LivingEntity, which
     * registers its synced fields such as health here.
     */
    @Override
    protected void method_5693() { }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_23725);
    }

    // ---- attributes ----
    public class_1324 method_5996(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null && defaultAttributes.method_27310(attribute)) {
            instance = defaultAttributes.method_26866(i -> { if (attributes.get(attribute) == i) onAttributeUpdated(i); }, attribute);
            attributes.put(attribute, instance);
        }
        return instance;
    }

    private void onAttributeUpdated(class_1324 instance) {
        if (instance.method_6198() == class_5134.field_23716 && health > method_6063()) health = method_6063();
    }

    public double method_26825(class_1320 attribute) {
        class_1324 instance = method_5996(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.method_6194();
    }

    public double method_26826(class_1320 attribute) {
        class_1324 instance = method_5996(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.method_6201();
    }

    public float method_6029() { return (float) method_26825(class_5134.field_23719); }
    public int method_6096() { return (int) Math.floor(method_26825(class_5134.field_23724)); }

    // ---- health ----
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0f, Math.min(health, method_6063())); }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public void method_6025(float amount) { if (health > 0.0f) method_6033(health + amount); }
    public float method_6067() { return absorptionAmount; }
    public void method_6073(float amount) { this.absorptionAmount = Math.max(0.0f, amount); }
    public boolean method_29504() { return health <= 0.0f; }
    @Override public boolean method_5805() { return !method_31481() && health > 0.0f; }

    // ---- status effects ----
    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        if (!method_6049(effect)) return false;
        class_1293 existing = activeStatusEffects.get(effect.method_5579());
        if (existing == null) {
            activeStatusEffects.put(effect.method_5579(), effect);
            return true;
        }
        return existing.method_5590(effect);
    }

    public boolean method_6049(class_1293 effect) {
        return !(method_5999() && (effect.method_5579() == class_1294.field_5924 || effect.method_5579() == class_1294.field_5899));
    }
    public boolean method_6059(class_1291 effect) { return activeStatusEffects.containsKey(effect); }
    public class_1293 method_6112(class_1291 effect) { return activeStatusEffects.get(effect); }
    public Collection<class_1293> method_6026() { return activeStatusEffects.values(); }
    public Map<class_1291, class_1293> method_6088() { return activeStatusEffects; }
    public class_1293 method_6111(class_1291 effect) { return activeStatusEffects.remove(effect); }
    public boolean method_6016(class_1291 effect) { return method_6111(effect) != null; }

    /**
     * Only empties the map here; Minecraft's version also runs the removal hook for each effect,
     * so attribute modifiers an effect added are taken off.
     */
    public boolean method_6012() {
        if (method_37908().field_9236) return false;
        boolean any = !activeStatusEffects.isEmpty();
        activeStatusEffects.clear();
        return any;
    }

    protected void method_6050() {
        for (class_1293 effect : new ArrayList<>(activeStatusEffects.values())) {
            if (!effect.method_5585(this, () -> { }) && !method_37908().field_9236) activeStatusEffects.remove(effect.method_5579(), effect);
        }
    }

    // ---- equipment ----
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack == null ? class_1799.field_8037 : stack);
        syncEquipmentAttributes();
    }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }

    public Iterable<class_1799> method_5661() {
        List<class_1799> armor = new ArrayList<>();
        for (class_1304 slot : new class_1304[]{class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169}) armor.add(method_6118(slot));
        return armor;
    }

    public Iterable<class_1799> method_5877() { return List.of(method_6047(), method_6079()); }

    public boolean method_24518(class_1792 item) {
        for (class_1304 slot : class_1304.values()) if (method_6118(slot).method_31574(item)) return true;
        return false;
    }

    protected void syncEquipmentAttributes() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot);
            class_1799 before = syncedEquipment.getOrDefault(slot, class_1799.field_8037);
            if (class_1799.method_7973(before, now)) continue;
            before.method_7926(slot).forEach((attribute, modifier) -> {
                class_1324 instance = method_5996(attribute);
                if (instance != null) instance.method_6202(modifier);
            });
            now.method_7926(slot).forEach((attribute, modifier) -> {
                class_1324 instance = method_5996(attribute);
                if (instance != null) {
                    instance.method_6200(modifier.method_6189());
                    instance.method_26835(modifier);
                }
            });
            syncedEquipment.put(slot, now.method_7972());
        }
    }

    private float armorVisibility() {
        int worn = 0;
        for (class_1799 stack : method_5661()) if (!stack.method_7960()) worn++;
        return worn / 4.0f;
    }

    // ---- item use ----
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        this.field_6277 = stack;
        this.field_6222 = stack.method_7935();
        this.activeHand = hand;
    }

    public boolean method_6115() { return !field_6277.method_7960(); }
    public class_1799 method_6030() { return field_6277; }
    public int method_6014() { return field_6222; }
    public int method_6048() { return method_6115() ? field_6277.method_7935() - field_6222 : 0; }
    public class_1268 method_6058() { return activeHand; }

    public void method_6021() {
        if (!field_6277.method_7960()) field_6277.method_7909().method_7840(field_6277, method_37908(), this, field_6222);
        method_6075();
    }

    public void method_6075() {
        this.field_6277 = class_1799.field_8037;
        this.field_6222 = 0;
    }

    protected void method_6076() {
        if (!method_6115()) return;
        if (method_5998(activeHand) != field_6277) {
            method_6075();
            return;
        }
        field_6277.method_7909().method_7852(method_37908(), this, field_6277, field_6222);
        if (--field_6222 <= 0 && !method_37908().field_9236 && !field_6277.method_7909().method_7838(field_6277)) {
            class_1799 result = field_6277.method_7909().method_7861(field_6277, method_37908(), this);
            if (result != field_6277) method_6122(activeHand, result);
            method_6075();
        }
    }

    /**
     * Does nothing here, while Minecraft's version starts the arm-swing animation and, on the
     * server, tells nearby clients.
     */
    public void method_6104(class_1268 hand) { }
    public void method_20236(class_1268 hand) { }
    public void method_20235(class_1304 slot) { }
    public class_1799 method_18808(class_1799 weapon) { return class_1799.field_8037; }
    /**
     * Fixed false in this stub; in Minecraft it is true while a shield is in use past its raise
     * delay.
     */
    public boolean method_6039() { return false; }
    /**
     * Fixed false here, whereas Minecraft reads the fall-flying entity flag.
     */
    public boolean method_6128() { return false; }
    public boolean method_6109() { return false; }
    public boolean method_5999() { return false; }
    /**
     * Fixed false here; Minecraft checks whether the block the entity is in can be climbed.
     */
    public boolean method_6101() {
        return false;
    }
    /**
     * Ignores the block jump-velocity multiplier that Minecraft applies to the 0.42 base, so
     * blocks such as honey do not shorten jumps here.
     */
    public float method_6106() {
        class_1293 jump = method_6112(class_1294.field_5913);
        return 0.42f + (jump == null ? 0.0f : 0.1f * (jump.method_5578() + 1));
    }
    public boolean method_6034() { return !method_37908().field_9236; }
    public int method_6022() { return stuckArrowCount; }
    public void method_6097(int count) { this.stuckArrowCount = Math.max(0, count); }
    public class_4095<?> method_18868() { return field_18321; }
    public class_5819 method_6051() { return field_5974; }

    // ---- combat ----
    public class_1309 method_6065() { return attacker; }
    public int method_6117() { return lastAttackedTime; }
    public void method_6015(class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = field_6012;
    }
    public class_1309 method_6052() { return attacking; }
    public int method_6083() { return lastAttackTime; }
    public void method_6114(class_1297 target) {
        this.attacking = target instanceof class_1309 living ? living : null;
        this.lastAttackTime = field_6012;
    }
    public class_1309 method_6124() { return field_6258 != null ? field_6258 : attacker; }
    public class_1282 method_6081() { return lastDamageSource; }

    public boolean method_6121(class_1297 target) {
        method_6114(target);
        return false;
    }

    public boolean method_18395(class_1309 target) {
        if (target instanceof class_1657 && method_37908().method_8407() == class_1267.field_5801) return false;
        return target.method_5805() && !target.method_5655() && !(target instanceof class_1657 p && (p.method_7325() || p.method_7337()));
    }

    public boolean method_6057(class_1297 entity) {
        if (entity.method_37908() != method_37908()) return false;
        class_243 from = method_33571();
        class_243 to = entity.method_33571();
        if (from.method_1025(to) > 128.0 * 128.0) return false;
        int steps = (int) Math.ceil(from.method_1022(to) * 4.0);
        for (int i = 1; i < steps; i++) {
            class_2338 pos = class_2338.method_49638(from.method_35590(to, i / (double) steps));
            class_2680 state = method_37908().method_8320(pos);
            if (!state.method_26215() && state.method_51367()) return false;
        }
        return true;
    }

    public double method_18390(class_1297 entity) {
        double scale = 1.0;
        if (method_5715()) scale *= 0.8;
        if (method_5767()) scale *= 0.7 * Math.max(0.1f, armorVisibility());
        return scale;
    }

    public boolean method_32316() { return !method_7325(); }

    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - attributeOr(class_5134.field_23718, 0.0);
        if (strength <= 0.0) return;
        field_6037 = true;
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0.0, z);
        if (push.method_1027() < 1.0E-5) return;
        push = push.method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2.0 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
                v.field_1350 / 2.0 - push.field_1350);
    }

    private double attributeOr(class_1320 attribute, double fallback) {
        class_1324 instance = method_5996(attribute);
        return instance == null ? fallback : instance.method_6194();
    }

    /**
     * Unlike Minecraft, this path has no shield blocking, hurt sound or damage status sent to
     * clients.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_29504()) return false;
        if (FIRE.contains(source.method_5525()) && (method_5753() || method_6059(class_1294.field_5918))) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        boolean fresh = true;
        if (field_6008 > 10) {
            if (amount <= field_6253) return false;
            method_6074(source, amount - field_6253);
            field_6253 = amount;
            fresh = false;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            method_6074(source, amount);
            field_6235 = 10;
        }
        class_1297 attackerEntity = source.method_5529();
        if (attackerEntity != null) {
            if (attackerEntity instanceof class_1309 living) method_6015(living);
            if (attackerEntity instanceof class_1657 player) {
                field_6238 = 100;
                field_6258 = player;
            }
            if (fresh && source.method_5526() != null) {
                class_1297 direct = source.method_5526();
                method_6005(0.4, direct.method_23317() - method_23317(), direct.method_23321() - method_23321());
            }
        }
        lastDamageSource = source;
        if (method_29504()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
                if (!method_6095(source)) method_6078(source);
            }
        }
        return true;
    }

    /**
     * Always false here, so a held totem of undying never prevents death as it does in Minecraft.
     */
    protected boolean method_6095(class_1282 source) { return false; }

    protected void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) return;
        amount = method_6132(source, amount);
        amount = method_6036(source, amount);
        float before = amount;
        amount = Math.max(amount - absorptionAmount, 0.0f);
        method_6073(absorptionAmount - (before - amount));
        if (amount != 0.0f) method_6033(health - amount);
    }

    /**
     * Only reduces the amount; Minecraft also wears down the equipped armor before applying the
     * same armor-and-toughness formula.
     */
    protected float method_6132(class_1282 source, float amount) {
        if (BYPASSES_ARMOR.contains(source.method_5525())) return amount;
        float armor = method_6096();
        float toughness = (float) attributeOr(class_5134.field_23725, 0.0);
        float f = 2.0f + toughness / 4.0f;
        float g = Math.max(armor - amount / f, armor * 0.2f);
        g = Math.min(g, 20.0f);
        return amount * (1.0f - g / 25.0f);
    }

    /**
     * Only the resistance effect is applied here; Minecraft also subtracts protection
     * enchantments.
     */
    protected float method_6036(class_1282 source, float amount) {
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null && !BYPASSES_INVULNERABILITY.contains(source.method_5525())) {
            int reduction = (resistance.method_5578() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0f, 0.0f);
        }
        return amount;
    }

    public void method_6078(class_1282 source) {
        if (method_31481() || field_6272) return;
        field_6272 = true;
        class_1297 killer = source.method_5529();
        if (killer != null && method_37908() instanceof class_3218 world) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(world, killer, this);
        }
        if (!method_37908().field_9236) method_16080(source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        if (!(this instanceof class_1657)) method_31472();
    }

    protected void method_16080(class_1282 source) {
        boolean causedByPlayer = field_6238 > 0;
        method_16077(source, causedByPlayer);
        class_1297 killer = source.method_5529();
        int looting = killer instanceof class_1309 living ? class_1890.method_8226(living) : 0;
        method_6099(source, looting, causedByPlayer);
        method_16078();
        method_23883();
    }

    protected void method_16077(class_1282 source, boolean causedByPlayer) { }
    protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) { }
    protected void method_16078() { }
    protected void method_23883() {
        int xp = method_6110();
        if (xp > 0 && field_6238 > 0 && method_37908() instanceof class_3218 world) class_1303.method_31493(world, method_19538(), xp);
    }
    public int method_6110() { return 0; }

    public class_2960 method_5989() {
        class_2960 id = class_1299.method_5890(method_5864());
        return id == null ? null : new class_2960(id.method_12836(), "entities/" + id.method_12832());
    }

    public int method_23329(float fallDistance, float damageMultiplier) {
        class_1293 jump = method_6112(class_1294.field_5913);
        float reduction = jump == null ? 0.0f : jump.method_5578() + 1;
        return (int) Math.ceil((fallDistance - 3.0f - reduction) * damageMultiplier);
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        int damage = method_23329(fallDistance, damageMultiplier);
        if (damage <= 0) return false;
        method_5643(source, damage);
        return true;
    }

    public boolean method_6082(double x, double y, double z, boolean particleEffects) {
        double oldX = method_23317(), oldY = method_23318(), oldZ = method_23321();
        class_2338 pos = class_2338.method_49637(x, y, z);
        class_1937 world = method_37908();
        if (world.method_31606(pos)) return false;
        class_2338 ground = pos;
        while (ground.method_10264() > world.method_31607() && !world.method_8320(ground.method_10074()).method_51367()) ground = ground.method_10074();
        if (!world.method_8320(ground.method_10074()).method_51367()) return false;
        method_5859(x, ground.method_10264(), z);
        if (!world.method_8587(this, method_5829())) {
            method_5859(oldX, oldY, oldZ);
            return false;
        }
        return true;
    }

    // ---- ticking ----
    @Override
    public void method_5773() {
        super.method_5773();
        syncEquipmentAttributes();
        method_6076();
        method_6007();
    }

    @Override
    public void method_5670() {
        super.method_5670();
        if (field_6008 > 0) field_6008--;
        if (field_6235 > 0) field_6235--;
        if (field_6238 > 0) {
            field_6238--;
        } else {
            field_6258 = null;
        }
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) attacker = null;
        if (!method_37908().field_9236) method_6050();
        if (method_29504() && !(this instanceof class_1657) && ++field_6213 >= 20 && !method_37908().field_9236) method_31472();
    }

    public void method_6007() {
        if (!method_37908().field_9236 && !method_29504()) {
            int frozen = method_32312();
            if (field_27857 && method_32316()) method_32317(Math.min(method_32315(), frozen + 1));
            else if (frozen > 0) method_32317(Math.max(0, frozen - 2));
            field_27857 = false;
            if (field_6012 % 40 == 0 && method_32314() && method_32316()) method_5643(method_48923().method_48836(), 1.0f);
        }
    }

    /**
     * Empty here, so input, gravity and friction never move the entity, which Minecraft's version
     * applies.
     */
    public void method_6091(class_243 movementInput) { }

    // ---- NBT ----
    @Override
    public void method_5652(class_2487 nbt) {
        // Writes fewer keys than Minecraft, which also saves death time, fall flying and brain
        // memories.
        nbt.method_10548("Health", health);
        nbt.method_10548("AbsorptionAmount", absorptionAmount);
        nbt.method_10575("HurtTime", (short) field_6235);
        class_2499 attributeList = new class_2499();
        for (class_1324 instance : attributes.values()) attributeList.add(instance.method_26831());
        nbt.method_10566("Attributes", attributeList);
        if (!activeStatusEffects.isEmpty()) {
            class_2499 effects = new class_2499();
            for (class_1293 effect : activeStatusEffects.values()) effects.add(effect.method_5582(new class_2487()));
            nbt.method_10566("active_effects", effects);
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        method_6073(nbt.method_10583("AbsorptionAmount"));
        if (nbt.method_10573("Attributes", 9)) {
            class_2499 list = nbt.method_10554("Attributes", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                class_1320 attribute = attributeByName(entry.method_10558("Name"));
                class_1324 instance = attribute == null ? null : method_5996(attribute);
                if (instance != null) instance.method_26832(entry);
            }
        }
        if (nbt.method_10573("active_effects", 9)) {
            activeStatusEffects.clear();
            class_2499 list = nbt.method_10554("active_effects", 10);
            for (int i = 0; i < list.size(); i++) {
                class_1293 effect = class_1293.method_5583(list.method_10602(i));
                if (effect != null) activeStatusEffects.put(effect.method_5579(), effect);
            }
        }
        if (nbt.method_10573("Health", 99)) method_6033(nbt.method_10583("Health"));
        field_6235 = nbt.method_10568("HurtTime");
    }

    private class_1320 attributeByName(String name) {
        for (class_1320 attribute : attributes.keySet()) if (attribute.method_26830().equals(name)) return attribute;
        for (class_1320 attribute : defaultAttributes.attributes()) if (attribute.method_26830().equals(name)) return attribute;
        return null;
    }
}
