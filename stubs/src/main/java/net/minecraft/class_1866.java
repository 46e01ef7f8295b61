// Stand-in for Minecraft's SpecialRecipeSerializer.
package net.minecraft;

import com.google.gson.JsonObject;

public class class_1866<T extends class_1852> implements class_1865<T> {
    private final class_7711<T> factory;

    public class_1866(class_7711<T> factory) {
        this.factory = factory;
    }

    /** A special recipe's file names only its category (misc when left out). */
    @Override
    public T read(JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        for (class_7710 c : class_7710.values()) if (c.toString().equals(category)) return factory.create(c);
        throw new IllegalArgumentException("unknown category " + category);
    }

    @FunctionalInterface
    public interface class_7711<T extends class_1852> {
        T create(class_7710 category);
    }
}
