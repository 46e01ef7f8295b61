// Stand-in for Minecraft's Heightmap.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    public enum class_2903 {
        field_13194(s -> !s.method_26215()),
        field_13202(s -> !s.method_26215()),
        field_13195(s -> s.method_51367()),
        field_13200(s -> s.method_51367()),
        field_13197(s -> s.method_51367() || !s.method_26227().method_15769()),
        field_13203(s -> (s.method_51367() || !s.method_26227().method_15769()) && !(s.method_26204() instanceof class_2397));

        private final Predicate<class_2680> predicate;

        class_2903(Predicate<class_2680> predicate) { this.predicate = predicate; }

        public Predicate<class_2680> method_16402() { return predicate; }
    }
}
