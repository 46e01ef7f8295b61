// Stand-in for Minecraft's RecipeSerializer (reads a recipe file's JSON; vanilla's shaped and shapeless crafting ones).
package net.minecraft;

import com.google.gson.JsonObject;

public interface class_1865<T> {
    class_1865<class_1869> field_9035 = class_2378.method_10230(class_7923.field_41189, new class_2960("minecraft", "crafting_shaped"), class_1869::read);
    class_1865<class_1867> field_9031 = class_2378.method_10230(class_7923.field_41189, new class_2960("minecraft", "crafting_shapeless"), class_1867::read);

    /** The recipe a data/<ns>/recipes/*.json file holds (the game reads it through the serializer's codec). */
    T read(JsonObject json);
}
