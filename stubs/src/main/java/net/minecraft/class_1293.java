// Stand-in for Minecraft's StatusEffectInstance.
package net.minecraft;

public class class_1293 implements Comparable<class_1293> {
    public static final int field_40306 = -1;
    private final class_1291 type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_1291 type) { this(type, 0, 0); }
    public class_1293(class_1291 type, int duration) { this(type, duration, 0); }
    public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1293 that) {
        this(that.type, that.duration, that.amplifier, that.ambient, that.showParticles, that.showIcon);
    }

    public class_1291 method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return showParticles; }
    public boolean method_5592() { return showIcon; }
    public boolean method_48559() { return duration == field_40306; }
    public boolean method_48557(int ticks) { return !method_48559() && duration < ticks; }
    public String method_5586() { return type.method_5567(); }

    /**
     * Keeps no hidden copy of the replaced weaker or shorter effect, which Minecraft stores and
     * restores when the stronger one ends.
     */
    public boolean method_5590(class_1293 that) {
        if (that.type != type) return false;
        boolean changed = false;
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && longer(that.duration, duration)) {
            duration = that.duration;
            changed = true;
        }
        if (that.ambient != ambient && (!that.ambient || changed)) { ambient = that.ambient; changed = true; }
        if (that.showParticles != showParticles) { showParticles = that.showParticles; changed = true; }
        if (that.showIcon != showIcon) { showIcon = that.showIcon; changed = true; }
        return changed;
    }

    private static boolean longer(int a, int b) {
        return b != field_40306 && (a == field_40306 || a > b);
    }

    /**
     * Never runs overwriteCallback, which Minecraft runs when a hidden effect takes over; an
     * infinite effect passes 0 as its duration, where Minecraft passes the entity's age.
     */
    public boolean method_5585(class_1309 entity, Runnable overwriteCallback) {
        if (duration == 0) return false;
        if (type.method_5552(method_48559() ? 0 : duration, amplifier)) type.method_5572(entity, amplifier);
        if (!method_48559()) duration--;
        return duration != 0;
    }

    public class_2487 method_5582(class_2487 nbt) {
        class_2960 id = class_7923.field_41174.method_10221(type);
        nbt.method_10582("id", String.valueOf(id));
        nbt.method_10569("amplifier", amplifier);
        nbt.method_10569("duration", duration);
        nbt.method_10556("ambient", ambient);
        nbt.method_10556("show_particles", showParticles);
        nbt.method_10556("show_icon", showIcon);
        return nbt;
    }

    public static class_1293 method_5583(class_2487 nbt) {
        String raw = nbt.method_10558("id");
        class_1291 type = raw.isEmpty() ? null : class_7923.field_41174.method_10223(new class_2960(raw));
        if (type == null) return null;
        return new class_1293(type, nbt.method_10550("duration"), nbt.method_10550("amplifier"),
                nbt.method_10577("ambient"), nbt.method_10577("show_particles"), nbt.method_10577("show_icon"));
    }

    /**
     * Orders by amplifier, highest first, then by shorter duration; Minecraft sorts by the ambient
     * flag, duration and effect colour instead.
     */
    @Override
    public int compareTo(class_1293 o) {
        return Integer.compare(o.amplifier, amplifier) != 0 ? Integer.compare(o.amplifier, amplifier) : Integer.compare(duration, o.duration);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1293 e && e.type == type && e.duration == duration && e.amplifier == amplifier
                && e.ambient == ambient && e.showParticles == showParticles && e.showIcon == showIcon;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(type, duration, amplifier, ambient); }

    @Override
    public String toString() {
        return method_5586() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (method_48559() ? "infinite" : String.valueOf(duration));
    }
}
