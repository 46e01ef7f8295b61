/*
 * A crop block with four growth stages whose age comes from elapsed world time rather than from
 * counting ticks. Placement stores the planting time in HerbGarden, random ticks turn the time
 * since then into a stage, and replacing the herb with another block drops its entry. Growth by
 * time and by bone meal happens only where HerbGarden.isHome accepts the grade. The soil predicate
 * given to the constructor decides whether the plant may stay where it is.
 */
package com.dg.cultivation.pill;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/** A tended herb crop. It grows from age 0 to mature (3) only in its grade's
 *  home, on a timer kept per plant in {@link HerbGarden}. */
public class HerbBlock extends class_2248 implements class_2256 {
    public static final class_2758 AGE = class_2741.field_12497;

    /**
     * Indexed by AGE, so there must be one box per age from 0 to 3.
     */
    private static final class_265[] SHAPES = {
            class_2248.method_9541(5, 0, 5, 11, 5, 11),
            class_2248.method_9541(4, 0, 4, 12, 8, 12),
            class_2248.method_9541(3, 0, 3, 13, 11, 13),
            class_2248.method_9541(2, 0, 2, 14, 14, 14)};

    public final int grade;
    private final Predicate<class_2680> soil;

    public HerbBlock(int grade, Predicate<class_2680> soil, class_4970.class_2251 settings) {
        super(settings);
        this.grade = grade;
        this.soil = soil;
        method_9590(method_9595().method_11664().method_11657(AGE, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AGE);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Shifts the box by the state's horizontal offset at this position, so the outline follows
        // the drawn plant. The vertical offset is not applied.
        return SHAPES[state.method_11654(AGE)].method_1096(state.method_26226(world, pos).field_1352, 0, state.method_26226(world, pos).field_1350);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return soil.test(world.method_8320(pos.method_10074()));
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                  class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // For updates from this one direction, the soil test runs again, and the herb is replaced
        // as soon as the block beneath no longer passes the predicate.
        if (direction == class_2350.field_11033 && !method_9558(state, world, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public boolean method_9542(class_2680 state) {
        // Random ticks stop once the herb is mature.
        return state.method_11654(AGE) < 3;
    }

    /**
     * Raises the age to the stage the time since planting allows (tracked per
     * plant in {@link HerbGarden}), only while the herb is in its home.
     */
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        int age = state.method_11654(AGE);
        if (age < 3) {
            // Outside its home, a herb keeps its age and its HerbGarden entry is neither read nor
            // created.
            if (!HerbGarden.isHome(world, pos, grade)) return;
            long now = world.method_8510();
            long planted = HerbGarden.get(world).plantedAt(pos, now);
            // The stage is a linear share of the grade's grow time. For example, a grade 0 herb
            // (24000 ticks) planted 16000 ticks ago gets 16000*3/24000 = 2. The result is capped
            // at 3 once the full time has passed.
            int target = (int) Math.min(3L, (now - planted) * 3 / HerbGarden.GROW_TICKS[grade]);
            // Age only ever rises, so a stage gained early from bone meal is never undone by the
            // timer.
            if (target > age) {
                world.method_8652(pos, state.method_11657(AGE, target), 2);
            }
            return;
        }
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer,
                            class_1799 stack) {
        if (world instanceof class_3218 sw) {
            // The planting time is recorded even when the spot is not home, so growth counts from
            // placement if the spot later qualifies.
            HerbGarden.get(sw).plant(pos, sw.method_8510());
            // Only a notice: the herb is still placed, it just won't grow.
            if (placer instanceof class_1657 player && !HerbGarden.isHome(world, pos, grade)) {
                player.method_7353(class_2561.method_43470(method_9518().getString()
                        + " won't grow here. It needs " + HerbGarden.HOMES[grade] + ".")
                        .method_27692(class_124.field_1054), true);
            }
        }
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Block states of this same herb at a new age keep the timer. Only a different block
        // clears it.
        if (!newState.method_27852(this) && world instanceof class_3218 sw) HerbGarden.get(sw).forget(pos);
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    public void method_9568(class_1799 stack, @Nullable class_1922 world, List<class_2561> tooltip,
                            class_1836 options) {
        // 1200 ticks make one minute at 20 ticks per second. For example, grade 3 gives
        // 108000/1200 = 90 minutes, shown as "1.5 h", and grade 0 gives "20 min".
        long minutes = HerbGarden.GROW_TICKS[grade] / 1200;
        tooltip.add(class_2561.method_43470("Grows only in " + HerbGarden.HOMES[grade]
                        + " (" + (minutes >= 60 ? minutes / 60.0 + " h" : minutes + " min") + ")")
                .method_27692(class_124.field_1080));
    }

    // Bone meal works only where the herb is at home.

    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) {
        return state.method_11654(AGE) < 3 && HerbGarden.isHome(world, pos, grade);
    }

    @Override
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
        // The odds are 1 in (grade + 1): every use works at grade 0, and one use in five works at
        // grade 4.
        return random.method_43048(1 + grade) == 0; // higher grades need more tries
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        // Adds one stage without touching the planting time.
        world.method_8652(pos, state.method_11657(AGE, Math.min(3, state.method_11654(AGE) + 1)), 2);
    }
}
