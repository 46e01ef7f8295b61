// Stand-in for Minecraft's PlayerAdvancementTracker.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final Map<class_8779, class_167> progress = new HashMap<>();

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement, a -> new class_167());
    }

    /**
     * Marks the criterion only; Minecraft also grants rewards on completion.
     */
    public boolean method_12878(class_8779 advancement, String criterion) {
        return method_12882(advancement).method_743(criterion);
    }

    public boolean method_12883(class_8779 advancement, String criterion) {
        return method_12882(advancement).method_729(criterion);
    }
}
