// Stand-in for Minecraft's EntityAttribute.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;
    private final double min;
    private final double max;
    private boolean tracked;

    protected class_1320(String translationKey, double fallback) {
        this(translationKey, fallback, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    public double method_26275() { return fallback; }
    public String method_26830() { return translationKey; }
    /**
     * Here NaN becomes the minimum for every attribute; Minecraft's base attribute returns values
     * unchanged, and only its clamped subclass does this.
     */
    public double method_6165(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
    public boolean method_26834() { return tracked; }
    public class_1320 method_26829(boolean tracked) { this.tracked = tracked; return this; }

    @Override
    public String toString() { return translationKey; }
}
