// Stand-in for Minecraft's GoalSelector (goals are stored with their priority; the stand-in does not run them).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class class_1355 {
    private final List<class_4135> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    /**
     * Nothing runs goals here, so removal never stops one as the game's does.
     */
    public void method_6280(class_1352 goal) {
        goals.removeIf(g -> g.method_19058() == goal);
    }

    public void method_35113(Predicate<class_1352> predicate) {
        goals.removeIf(g -> predicate.test(g.method_19058()));
    }

    public List<class_4135> method_35115() { return Collections.unmodifiableList(goals); }

    public static class class_4135 {
        private final int priority;
        private final class_1352 goal;

        public class_4135(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public int method_19057() { return priority; }
        public class_1352 method_19058() { return goal; }

        @Override public String toString() { return priority + ":" + goal; }
    }
}
