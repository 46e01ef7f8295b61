// Stand-in for Minecraft's SignText.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Arrays;

public class class_8242 {
    private final class_2561[] messages;
    private final class_1767 color;
    private final boolean glowing;

    public class_8242() { this(empty(), class_1767.field_7963, false); }

    public class_8242(class_2561[] messages, class_1767 color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    private static class_2561[] empty() {
        class_2561[] lines = new class_2561[4];
        Arrays.fill(lines, class_2561.method_43470(""));
        return lines;
    }

    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] copy = messages.clone();
        copy[line] = message;
        return new class_8242(copy, color, glowing);
    }

    public class_8242 method_49862(class_1767 color) { return color == this.color ? this : new class_8242(messages, color, glowing); }

    public class_8242 method_49867(boolean glowing) { return glowing == this.glowing ? this : new class_8242(messages, color, glowing); }

    /**
     * The filtered flag is ignored here, while Minecraft keeps a second set of filtered lines and
     * returns those when the flag is true.
     */
    public class_2561 method_49859(int line, boolean filtered) { return messages[line]; }

    public class_2561[] method_49877(boolean filtered) { return messages.clone(); }

    public class_1767 method_49872() { return color; }

    public boolean method_49856() { return glowing; }

    /** The sign-side compound: "messages" (JSON texts), "color", "has_glowing_text". */
    class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        class_2499 lines = new class_2499();
        for (class_2561 m : messages) lines.add(class_2519.method_23256(class_2561.class_2562.method_10867(m)));
        nbt.method_10566("messages", lines);
        nbt.method_10582("color", color.method_7792());
        nbt.method_10556("has_glowing_text", glowing);
        return nbt;
    }

    static class_8242 fromNbt(class_2487 nbt) {
        class_2561[] lines = empty();
        class_2499 list = nbt.method_10554("messages", 8);
        // Keeps only the plain text of each line, so styles in the JSON are dropped, while
        // Minecraft parses the full text component.
        for (int i = 0; i < Math.min(4, list.size()); i++) lines[i] = parse(list.get(i).method_10714());
        class_1767 color = class_1767.field_7963;
        for (class_1767 c : class_1767.values()) if (c.method_7792().equals(nbt.method_10558("color"))) color = c;
        return new class_8242(lines, color, nbt.method_10577("has_glowing_text"));
    }

    private static class_2561 parse(String json) {
        try {
            return class_2561.method_43470(plain(JsonParser.parseString(json)));
        } catch (RuntimeException e) {
            return class_2561.method_43470(json);
        }
    }

    private static String plain(JsonElement e) {
        if (e.isJsonPrimitive()) return e.getAsString();
        StringBuilder sb = new StringBuilder();
        if (e.isJsonArray()) {
            for (JsonElement part : e.getAsJsonArray()) sb.append(plain(part));
        } else if (e.isJsonObject()) {
            if (e.getAsJsonObject().has("text")) sb.append(e.getAsJsonObject().get("text").getAsString());
            if (e.getAsJsonObject().has("extra")) sb.append(plain(e.getAsJsonObject().get("extra")));
        }
        return sb.toString();
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("SignText[");
        for (int i = 0; i < messages.length; i++) sb.append(i == 0 ? "" : " | ").append(messages[i].getString());
        return sb.append("; ").append(color.method_7792()).append(glowing ? ", glowing]" : "]").toString();
    }
}
