// Stand-in for Minecraft's Item.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1792 implements class_1935 {
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();

    private final int maxCount;
    private final int maxDamage;
    private final class_1814 rarity;
    @Nullable private final class_4174 foodComponent;
    private final boolean fireproof;
    @Nullable private final class_1792 recipeRemainder;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.rarity = settings.rarity;
        this.foodComponent = settings.foodComponent;
        this.fireproof = settings.fireproof;
        this.recipeRemainder = settings.recipeRemainder;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() { return maxCount; }
    public int method_7841() { return maxDamage; }
    public boolean method_7846() { return maxDamage > 0; }
    public class_1814 method_7862(class_1799 stack) {
        if (!stack.method_7942()) return rarity;
        return rarity == class_1814.field_8906 || rarity == class_1814.field_8907 ? class_1814.field_8903 : rarity;
    }
    public boolean method_19263() { return foodComponent != null; }
    @Nullable public class_4174 method_19264() { return foodComponent; }
    public boolean method_24358() { return fireproof; }
    @Nullable public class_1792 method_7858() { return recipeRemainder; }
    public boolean method_7857() { return recipeRemainder != null; }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public String method_7876() {
        // An unregistered item gets the key item.unregistered here, whereas Minecraft's item
        // registry falls back to its default id.
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    public String method_7866(class_1799 stack) {
        return method_7876();
    }

    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7866(stack));
    }

    public boolean method_7886(class_1799 stack) {
        return stack.method_7942();
    }

    public boolean method_7870(class_1799 stack) {
        return method_7882() == 1 && method_7846();
    }

    public int method_7837() {
        return 0;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (method_19263()) {
            if (!foodComponent.method_19233() && !user.method_31549().field_7477 && !user.method_7344().method_7587()) {
                return class_1271.method_22431(stack);
            }
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22430(stack);
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    /**
     * Eating here plays no sound and emits no game event, unlike Minecraft's food handling.
     */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (foodComponent != null) {
            if (!world.field_9236) {
                for (var effect : foodComponent.method_19235()) {
                    if (world.field_9229.method_43057() < effect.getSecond()) user.method_6092(new class_1293(effect.getFirst()));
                }
            }
            if (user instanceof class_1657 player) {
                player.method_7344().method_7585(foodComponent.method_19230(), foodComponent.method_19231());
                if (!player.method_31549().field_7477) stack.method_7934(1);
            } else {
                stack.method_7934(1);
            }
        }
        return stack;
    }

    public int method_7881(class_1799 stack) {
        if (foodComponent != null) return foodComponent.method_19234() ? 16 : 32;
        return 0;
    }

    public class_1839 method_7853(class_1799 stack) {
        return foodComponent != null ? class_1839.field_8950 : class_1839.field_8952;
    }

    /** Whether the item's use lasts until it is released, past its use time. */
    public boolean method_7838(class_1799 stack) { return false; }

    public boolean method_31569(class_1799 stack) {
        return stack.method_31574(class_1802.field_8399);
    }

    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }

    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        return false;
    }

    public float method_7865(class_1799 stack, class_2680 state) {
        return 1.0f;
    }

    public boolean method_7856(class_2680 state) {
        return false;
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        return ImmutableMultimap.of();
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.method_12832();
    }

    public static class class_1793 {
        int maxCount = 64;
        int maxDamage;
        class_1814 rarity = class_1814.field_8906;
        class_4174 foodComponent;
        boolean fireproof;
        class_1792 recipeRemainder;

        public class_1793 method_7889(int maxCount) {
            // Any stack size is accepted here even when a maximum damage is already set, while
            // Minecraft throws in that case.
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7898(int maxDamage) {
            return this.maxDamage == 0 ? method_7895(maxDamage) : this;
        }

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 method_19265(class_4174 food) {
            this.foodComponent = food;
            return this;
        }

        public class_1793 method_24359() {
            this.fireproof = true;
            return this;
        }

        public class_1793 method_7896(class_1792 remainder) {
            this.recipeRemainder = remainder;
            return this;
        }
    }
}
