// Stand-in for Minecraft's Fluids.
package net.minecraft;

public class class_3612 {
    public static final Fluid field_15906 = new Fluid("empty", 0);
    public static final Fluid field_15910 = new Fluid("water", 5);
    public static final Fluid field_15908 = new Fluid("lava", 30);

    /** A fluid kind (Minecraft's Fluid / FlowableFluid): its still and flowing states and its tick rate. */
    public static final class Fluid {
        private final String id;
        private final int tickRate;
        private final class_3610 still;
        private final class_3610 flowing;

        Fluid(String id, int tickRate) {
            this.id = id;
            this.tickRate = tickRate;
            this.still = new class_3610(this, 8, false);
            // Minecraft also writes the piece's facing under "O"; this stub keeps no orientation,
            // so the tag has only "id", "BB" and "GD".
            this.flowing = new class_3610(this, 8, true);
        }

        public class_3610 method_15785() { return still; }

        public class_3610 method_15729(boolean falling) { return falling ? flowing : still; }

        /**
         * Ignores the world: in Minecraft lava ticks every 10 in ultrawarm dimensions, not 30.
         */
        public int method_15789(class_4538 world) { return tickRate; }

        public boolean method_15780(Fluid other) { return other == this; }

        @Override public String toString() { return "minecraft:" + id; }
    }
}
