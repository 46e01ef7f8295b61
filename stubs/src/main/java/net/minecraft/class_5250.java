// Stand-in for Minecraft's MutableText.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    static final String LITERAL = "literal", TRANSLATABLE = "translation", KEYBIND = "keybind";
    final String kind;
    final String text;
    final Object[] args;
    final List<class_2561> siblings = new ArrayList<>();
    class_2583 style = class_2583.field_24360;

    class_5250(String kind, String text, Object[] args) {
        this.kind = kind;
        this.text = Objects.requireNonNull(text);
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        // Keeps the key as text and appends each argument after a space; Minecraft looks up the
        // translation and fills its placeholders with the arguments.
        if (kind.equals(TRANSLATABLE))
            for (Object arg : args) out.append(' ').append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(kind, text, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { style = styleUpdater.apply(style); return this; }
    public class_5250 method_27692(class_124 formatting) { style = style.method_27706(formatting); return this; }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) method_27692(f);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && kind.equals(t.kind) && text.equals(t.text) && Arrays.equals(args, t.args)
                && siblings.equals(t.siblings) && style.equals(t.style);
    }

    @Override public int hashCode() { return Objects.hash(kind, text, Arrays.hashCode(args), siblings, style); }

    @Override
    public String toString() {
        String content = kind.equals(TRANSLATABLE) ? kind + "{key='" + text + "', args=" + Arrays.toString(args) + "}" : kind + "{" + text + "}";
        boolean plainStyle = style.equals(class_2583.field_24360);
        if (siblings.isEmpty() && plainStyle) return content;
        return content + "[" + (siblings.isEmpty() ? "" : "siblings=" + siblings) + (plainStyle ? "" : (siblings.isEmpty() ? "" : ", ") + "style=" + style) + "]";
    }
}
