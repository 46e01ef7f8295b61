// Stand-in for Minecraft's BossBar.
package net.minecraft;

public abstract class class_1259 {
    protected class_2561 name;
    protected float percent = 1.0F;
    protected class_1260 color;
    protected class_1261 style;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) { this.name = name; this.color = color; this.style = style; }

    public class_2561 method_5414() { return name; }
    public void method_5413(class_2561 name) { this.name = name; }
    public float method_5412() { return percent; }
    public void method_5408(float percent) { this.percent = percent; }
    public void method_5416(class_1260 color) { this.color = color; }

    /**
     * Only three colours are defined here, whereas Minecraft's boss-bar colour enum has seven, and
     * the style enum below has two constants against Minecraft's five.
     */
    public enum class_1260 {
        field_5784, field_5782, field_5783;
    }
    public enum class_1261 {
        field_5795, field_5791;
    }
}
