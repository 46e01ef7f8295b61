// Stand-in for Minecraft's ShapedRecipe (a pattern of ingredients, matched at any place in the grid, also mirrored).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class class_1869 implements class_3955 {
    private final int width;
    private final int height;
    private final List<class_1856> ingredients;
    private final class_1799 result;

    private class_1869(int width, int height, List<class_1856> ingredients, class_1799 result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    /** "pattern" rows of key symbols (a space is an empty slot), "key" each symbol's ingredient, "result". */
    static class_1869 read(JsonObject json) {
        Map<Character, class_1856> key = new HashMap<>(Map.of(' ', class_1856.field_9017));
        // The game rejects a key entry that is a space or longer than one character; here a space
        // entry replaces the empty slot, and extra characters are ignored.
        json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), class_1856.read(e.getValue())));
        List<String> pattern = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
        List<class_1856> ingredients = new ArrayList<>();
        // Unlike the game, empty edge rows and columns are not trimmed, and neither the
        // three-by-three limit nor unused key symbols are checked.
        for (String row : pattern) {
            if (row.length() != pattern.get(0).length()) throw new IllegalArgumentException("pattern rows differ in width");
            for (char c : row.toCharArray()) {
                if (!key.containsKey(c)) throw new IllegalArgumentException("pattern symbol '" + c + "' is not in the key");
                ingredients.add(key.get(c));
            }
        }
        return new class_1869(pattern.get(0).length(), pattern.size(), ingredients, class_1856.result(json.getAsJsonObject("result")));
    }

    @Override
    public boolean method_8115(class_8566 grid, class_1937 world) {
        for (int x = 0; x <= grid.method_17398() - width; x++) {
            for (int y = 0; y <= grid.method_17397() - height; y++) {
                if (matches(grid, x, y, false) || matches(grid, x, y, true)) return true;
            }
        }
        return false;
    }

    /** The pattern placed with its top left at (left, top); every slot outside it must be empty. */
    private boolean matches(class_8566 grid, int left, int top, boolean mirrored) {
        for (int x = 0; x < grid.method_17398(); x++) {
            for (int y = 0; y < grid.method_17397(); y++) {
                int px = x - left, py = y - top;
                class_1856 ingredient = px < 0 || py < 0 || px >= width || py >= height ? class_1856.field_9017
                        : ingredients.get((mirrored ? width - 1 - px : px) + py * width);
                if (!ingredient.test(grid.method_5438(x + y * grid.method_17398()))) return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_8116(class_8566 grid, class_5455 registryManager) {
        return result.method_7972();
    }
}
