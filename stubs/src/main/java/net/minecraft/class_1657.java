// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class class_1657 extends class_1309 {
    final class_1661 field_7514 = new class_1661(this);
    protected final class_1656 field_7503 = new class_1656();
    protected class_1702 field_7493 = new class_1702();
    private final class_1796 field_7484 = new class_1796();
    private final GameProfile gameProfile;
    private final Set<class_2960> unlockedRecipes = new LinkedHashSet<>();
    private final java.util.Map<class_3445<?>, Integer> stats = new java.util.HashMap<>();
    public int field_7520;
    public int field_7495;
    public float field_7510;
    public class_1707 field_7512;
    private int screenHandlerSyncId;
    public class_2561 screenTitle; // the open screen's title, as the client shows it

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(class_1299.field_6097, world);
        this.gameProfile = gameProfile;
        method_5826(gameProfile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
    }

    public GameProfile method_7334() { return gameProfile; }
    public class_1661 method_31548() { return field_7514; }
    public class_1656 method_31549() { return field_7503; }
    public class_1702 method_7344() { return field_7493; }
    public class_1796 method_7357() { return field_7484; }
    public Set<class_2960> unlockedRecipes() { return unlockedRecipes; }

    public boolean method_7337() { return field_7503.field_7477; }

    @Override
    public boolean method_7325() { return false; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(gameProfile.getName()); }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    public void method_7355() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_7484.method_7903();
        field_7514.method_7381();
        // Touching item entities and orbs picks them up.
        if (!method_37908().field_9236) {
            for (class_1297 e : method_37908().method_8333(this, method_5829().method_1009(1.0, 0.5, 1.0), e -> !e.method_31481())) e.method_5694(this);
        }
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> field_7514.method_7391();
            case field_6171 -> field_7514.field_7544.get(0);
            default -> field_7514.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> field_7514.field_7547.set(field_7514.field_7545, stack);
            case field_6171 -> field_7514.field_7544.set(0, stack);
            default -> field_7514.field_7548.set(slot.method_5927(), stack);
        }
    }

    @Override
    protected void method_16078() {
        field_7514.method_7388();
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        // retainOwnership is ignored and the item just drops; the game throws it forward with a
        // 40-tick pickup delay and records the thrower.
        return method_5699(stack, (float) (method_23320() - method_23318()) - 0.3F);
    }

    public void method_7259(class_3445<?> stat) { method_7342(stat, 1); }

    public void method_7342(class_3445<?> stat, int amount) { stats.merge(stat, amount, Integer::sum); }

    public int statValue(class_3445<?> stat) { return stats.getOrDefault(stat, 0); }

    /** Adds (or, when negative, takes) experience points: the bar fills by points and each full bar is a level. */
    public void method_7255(int points) {
        // The bar is tracked in whole points here, so progress is rounded, and no score is added
        // as the game does. For example, level 0 plus 10 points gives level 1 with 3 of 9 points,
        // so progress is 3/9.
        field_7495 = Math.max(0, field_7495 + points);
        int held = Math.round(field_7510 * barSize(field_7520)) + points;
        while (held < 0 && field_7520 > 0) held += barSize(--field_7520);
        held = Math.max(0, held);
        while (held >= barSize(field_7520)) held -= barSize(field_7520++);
        field_7510 = held / (float) barSize(field_7520);
    }

    /** Points that fill the experience bar at a level. */
    private static int barSize(int level) {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    public int method_7254(Collection<class_8786<?>> recipes) {
        int added = 0;
        for (class_8786<?> r : recipes) if (unlockedRecipes.add(r.comp_1932())) added++;
        return added;
    }

    public java.util.OptionalInt method_17355(class_747 factory) {
        // The game's base player class returns empty here; this stub opens the screen directly, as
        // the game does only for a server player.
        if (factory == null) return java.util.OptionalInt.empty();
        if (field_7512 != null) method_7346();
        int syncId = ++screenHandlerSyncId % 100 + 1;
        class_1707 handler = factory.createMenu(syncId, field_7514, this);
        if (handler == null) return java.util.OptionalInt.empty();
        field_7512 = handler;
        screenTitle = factory.method_5476();
        return java.util.OptionalInt.of(syncId);
    }

    public void method_7346() {
        if (field_7512 != null) field_7512.method_7595(this);
        field_7512 = null;
    }

    public class_1799 method_18808(class_1799 weapon) {
        if (!(weapon.method_7909() instanceof class_1811)) return class_1799.field_8037;
        for (class_1304 hand : new class_1304[]{class_1304.field_6171, class_1304.field_6173}) {
            class_1799 s = method_6118(hand);
            if (s.method_7909() instanceof class_1744) return s;
        }
        for (int i = 0; i < field_7514.method_5439(); i++) {
            class_1799 s = field_7514.method_5438(i);
            if (s.method_7909() instanceof class_1744) return s;
        }
        return field_7503.field_7477 ? new class_1799(class_1802.field_8107) : class_1799.field_8037;
    }

    public float method_7351(class_2680 state) {
        class_1799 tool = field_7514.method_7391();
        float speed = tool.method_7924(state);
        if (speed > 1.0F) {
            int efficiency = class_1890.method_8225(class_1893.field_9131, tool);
            if (efficiency > 0 && !tool.method_7960()) speed += efficiency * efficiency + 1;
        }
        // Conduit Power is not counted with Haste, and the game's underwater slowdown without Aqua
        // Affinity is not applied.
        class_1293 haste = method_6112(class_1294.field_5917);
        if (haste != null) speed *= 1.0F + (haste.method_5578() + 1) * 0.2F;
        class_1293 fatigue = method_6112(class_1294.field_5901);
        // Mining fatigue gives 0.3, 0.09, 0.027 and 0.0081 for amplifiers 0 to 3, where the game
        // uses 0.3, 0.09, 0.0027 and 0.00081.
        if (fatigue != null) speed *= (float) Math.pow(0.3, Math.min(fatigue.method_5578() + 1, 4));
        if (!method_24828()) speed /= 5.0F;
        return speed;
    }

    public boolean method_7305(class_2680 state) {
        return !state.method_29291() || field_7514.method_7391().method_7951(state);
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return switch (pose) {
            case field_18081 -> class_4048.method_18384(0.6F, 1.5F);
            case field_18079, field_18077, field_18080 -> class_4048.method_18384(0.6F, 0.6F);
            case field_18078, field_18082 -> class_4048.method_18385(0.2F, 0.2F);
            default -> class_4048.method_18384(0.6F, 1.8F);
        };
    }

    @Override
    protected float method_18378(class_4050 pose, class_4048 dimensions) {
        return method_18394(pose, dimensions);
    }

    public float method_18394(class_4050 pose, class_4048 dimensions) {
        return switch (pose) {
            case field_18081 -> 1.27F;
            case field_18079, field_18077, field_18080 -> 0.4F;
            case field_18078, field_18082 -> 0.2F;
            default -> 1.62F;
        };
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10566("Inventory", field_7514.method_7384(new class_2499()));
        nbt.method_10569("SelectedItemSlot", field_7514.field_7545);
        nbt.method_10548("XpP", field_7510);
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10569("XpTotal", field_7495);
        field_7493.method_7582(nbt);
        field_7503.method_7251(nbt);
        class_2499 recipes = new class_2499();
        for (class_2960 id : unlockedRecipes) recipes.add(class_2519.method_23256(id.toString()));
        nbt.method_10566("Recipes", recipes);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_7514.method_7397(nbt.method_10554("Inventory", 10));
        field_7514.field_7545 = nbt.method_10550("SelectedItemSlot");
        field_7510 = nbt.method_10583("XpP");
        field_7520 = nbt.method_10550("XpLevel");
        field_7495 = nbt.method_10550("XpTotal");
        field_7493.method_7584(nbt);
        field_7503.method_7249(nbt);
        unlockedRecipes.clear();
        class_2499 recipes = nbt.method_10554("Recipes", 8);
        for (int i = 0; i < recipes.size(); i++) unlockedRecipes.add(new class_2960(recipes.method_10608(i)));
    }

    @Override
    public String toString() { return "Player[" + gameProfile.getName() + "]"; }

    /** A melee hit with the main hand: the attack-damage attribute as damage, then the held item's post-hit. */
    public void method_7324(class_1297 target) {
        syncEquipmentAttributes();
        // There is no attack cooldown scaling, critical hit, sweeping, knockback or enchantment
        // bonus, all of which the game's attack applies.
        float amount = (float) method_26825(class_5134.field_23721);
        class_1799 held = method_6047();
        if (target.method_5643(method_37908().method_48963().method_48802(this), amount)
                && target instanceof class_1309 living && !held.method_7960()) {
            held.method_7979(living, this);
        }
    }
}
