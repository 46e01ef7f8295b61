// Stand-in for Minecraft's FluidState.
package net.minecraft;

public class class_3610 {
    private final class_3612.Fluid fluid;
    private final int level;
    private final boolean falling;

    public class_3610(class_3612.Fluid fluid, int level, boolean falling) {
        this.fluid = fluid;
        this.level = level;
        this.falling = falling;
    }

    public class_3612.Fluid method_15772() { return fluid; }

    public boolean method_15769() { return fluid == class_3612.field_15906; }

    /**
     * Counts any non-empty, non-falling state as still; Minecraft asks the fluid, so its flowing
     * water isn't still.
     */
    public boolean method_15771() { return !method_15769() && !falling; }

    public int method_15761() { return method_15769() ? 0 : level; }

    public boolean method_15767(class_6862<class_3612.Fluid> tag) { return class_3486.members(tag).contains(fluid); }

    public boolean method_39360(class_3612.Fluid other) { return fluid == other; }

    @Override public String toString() { return "FluidState{" + fluid + (falling ? ", falling" : "") + "}"; }
}
