// Stand-in for Minecraft's CrossbowItem.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public class class_1764 extends class_1811 {
    private static final String CHARGED = "Charged";
    private static final String PROJECTILES = "ChargedProjectiles";

    public class_1764(class_1792.class_1793 settings) {
        super(settings);
    }

    public static boolean method_7781(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt != null && nbt.method_10577(CHARGED);
    }

    public static void method_7782(class_1799 stack, boolean charged) {
        stack.method_7948().method_10556(CHARGED, charged);
    }

    private static List<class_1799> projectiles(class_1799 crossbow) {
        List<class_1799> out = new ArrayList<>();
        class_2487 nbt = crossbow.method_7969();
        if (nbt != null && nbt.method_10545(PROJECTILES)) {
            class_2499 list = nbt.method_10554(PROJECTILES, 10);
            for (int i = 0; i < list.size(); i++) out.add(class_1799.method_7915(list.method_10602(i)));
        }
        return out;
    }

    private static void putProjectile(class_1799 crossbow, class_1799 projectile) {
        class_2487 nbt = crossbow.method_7948();
        class_2499 list = nbt.method_10545(PROJECTILES) ? nbt.method_10554(PROJECTILES, 10) : new class_2499();
        list.add(projectile.method_7953(new class_2487()));
        nbt.method_10566(PROJECTILES, list);
    }

    private static void clearProjectiles(class_1799 crossbow) {
        class_2487 nbt = crossbow.method_7969();
        if (nbt != null) nbt.method_10551(PROJECTILES);
    }

    public static boolean method_7772(class_1799 crossbow, class_1792 projectile) {
        return projectiles(crossbow).stream().anyMatch(s -> s.method_31574(projectile));
    }

    public static int method_7775(class_1799 stack) {
        int quickCharge = class_1890.method_8225(class_1893.field_9098, stack);
        return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
    }

    private static float pullProgress(int useTicks, class_1799 stack) {
        return Math.min(1.0f, (float) useTicks / method_7775(stack));
    }

    private static boolean method_7767(class_1309 shooter, class_1799 crossbow) {
        int shots = class_1890.method_8225(class_1893.field_9108, crossbow) > 0 ? 3 : 1;
        boolean creative = shooter instanceof class_1657 p && p.method_31549().field_7477;
        class_1799 ammo = ammoFor(shooter, crossbow);
        class_1799 copy = ammo.method_7972();
        for (int i = 0; i < shots; i++) {
            if (i > 0) ammo = copy.method_7972();
            if (ammo.method_7960() && creative) {
                ammo = new class_1799(class_1802.field_8107);
                copy = ammo.method_7972();
            }
            if (ammo.method_7960()) return false;
            class_1799 loaded;
            if (!creative && i == 0) {
                loaded = ammo.method_7971(1);
                if (ammo.method_7960() && shooter instanceof class_1657 p) p.method_31548().method_7378(ammo);
            } else {
                loaded = ammo.method_46651(1);
            }
            putProjectile(crossbow, loaded);
        }
        return true;
    }

    private static void shootAll(class_1937 world, class_1309 shooter, class_1268 hand, class_1799 crossbow, float speed) {
        List<class_1799> loaded = projectiles(crossbow);
        boolean creative = shooter instanceof class_1657 p && p.method_31549().field_7477;
        float[] yaw = {0.0f, -10.0f, 10.0f};
        for (int i = 0; i < loaded.size(); i++) {
            class_1799 projectile = loaded.get(i);
            // Any projectile that is not an arrow item, such as a firework rocket, is skipped and
            // only dropped by the clear below, while Minecraft's crossbow launches it.
            if (projectile.method_7960() || !(projectile.method_7909() instanceof class_1744 arrowItem)) continue;
            class_1665 arrow = arrowItem.method_7702(world, projectile, shooter);
            arrow.method_24919(shooter, shooter.method_36455(), shooter.method_36454() + yaw[i % 3], 0.0f, speed, 1.0f);
            // Every arrow is made critical here, while Minecraft does that only for a player
            // shooter and also applies the Piercing level, which is not applied here.
            arrow.method_7439(true);
            if (creative || i > 0) arrow.field_7572 = class_1665.class_1666.field_7594;
            world.method_8649(arrow);
            crossbow.method_7956(1, shooter, e -> e.method_20236(hand));
        }
        // No shot sounds, statistic or advancement trigger follow here, unlike Minecraft.
        clearProjectiles(crossbow);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (method_7781(stack)) {
            if (!world.field_9236) shootAll(world, user, hand, stack, method_7772(stack, class_1802.field_8639) ? 1.6f : 3.15f);
            method_7782(stack, false);
            return class_1271.method_22428(stack);
        }
        if (!user.method_18808(stack).method_7960() || user.method_31549().field_7477) {
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22431(stack);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        float progress = pullProgress(method_7881(stack) - remainingUseTicks, stack);
        if (progress >= 1.0f && !method_7781(stack) && method_7767(user, stack)) {
            // Charging finishes silently here, while Minecraft plays a loading sound during the
            // pull and another when loading ends.
            method_7782(stack, true);
        }
    }

    @Override
    public int method_7881(class_1799 stack) {
        return method_7775(stack) + 3;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8947;
    }

    @Override
    public boolean method_7838(class_1799 stack) {
        return stack.method_31574(this);
    }

    @Override
    public Predicate<class_1799> method_20310() {
        return field_18282;
    }

    @Override
    public Predicate<class_1799> method_19268() {
        return field_18281;
    }

    @Override
    public int method_24792() {
        return 8;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        if (!method_7781(stack)) return;
        for (class_1799 projectile : projectiles(stack)) {
            tooltip.add(class_2561.method_43471("item.minecraft.crossbow.projectile").method_27661()
                    .method_10852(projectile.method_7964()));
        }
    }
}
