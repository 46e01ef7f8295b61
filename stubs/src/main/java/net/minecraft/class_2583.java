// Stand-in for Minecraft's Style (colour, decorations and click/hover events of a text).
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);
    private final Integer color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_36139(int rgb) { return new class_2583(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
    public class_2583 method_10977(class_124 f) { return new class_2583(f == null ? null : f.method_532(), bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
    public class_2583 method_10982(Boolean v) { return new class_2583(color, v, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }
    public class_2583 method_30938(Boolean v) { return new class_2583(color, bold, italic, v, strikethrough, obfuscated, clickEvent, hoverEvent); }
    public class_2583 method_10958(class_2558 e) { return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, e, hoverEvent); }
    public class_2583 method_10949(class_2568 e) { return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, e); }

    public class_2583 method_27706(class_124 f) {
        return switch (f) {
            case field_1051 -> new class_2583(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent);
            case field_1067 -> method_10982(true);
            case field_1055 -> new class_2583(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent);
            case field_1073 -> method_30938(true);
            case field_1056 -> new class_2583(color, bold, true, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case field_1070 -> field_24360;
            default -> method_10977(f);
        };
    }

    void writeJson(StringBuilder out) {
        if (color != null) {
            String name = String.format("#%06X", color);
            for (class_124 f : class_124.values()) if (color.equals(f.method_532())) name = f.displayName.toLowerCase(java.util.Locale.ROOT);
            out.append(",\"color\":\"").append(name).append('"');
        }
        if (bold != null) out.append(",\"bold\":").append(bold);
        if (italic != null) out.append(",\"italic\":").append(italic);
        if (underlined != null) out.append(",\"underlined\":").append(underlined);
        if (strikethrough != null) out.append(",\"strikethrough\":").append(strikethrough);
        if (obfuscated != null) out.append(",\"obfuscated\":").append(obfuscated);
        if (clickEvent != null)
            out.append(",\"clickEvent\":{\"action\":\"").append(clickEvent.action.name).append("\",\"value\":")
                    .append(class_2561.class_2562.quote(clickEvent.value)).append('}');
        if (hoverEvent != null) {
            out.append(",\"hoverEvent\":{\"action\":\"").append(hoverEvent.action.name).append("\",\"contents\":");
            class_2561.class_2562.write(out, (class_2561) hoverEvent.contents);
            out.append('}');
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : String.format("#%06X", color)) + ", bold=" + bold + ", italic=" + italic
                + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated
                + ", clickEvent=" + clickEvent + ", hoverEvent=" + hoverEvent + "}";
    }
}
