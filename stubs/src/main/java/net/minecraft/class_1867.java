// Stand-in for Minecraft's ShapelessRecipe (its ingredients in any slots, one stack each).
package net.minecraft;

import java.util.List;

import com.google.gson.JsonObject;

public class class_1867 implements class_3955 {
    private final List<class_1856> ingredients;
    private final class_1799 result;

    private class_1867(List<class_1856> ingredients, class_1799 result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    /** "ingredients" and "result". */
    static class_1867 read(JsonObject json) {
        // Unlike the game, there is no check that there are between one and nine ingredients.
        return new class_1867(json.getAsJsonArray("ingredients").asList().stream().map(class_1856::read).toList(),
                class_1856.result(json.getAsJsonObject("result")));
    }

    @Override
    public boolean method_8115(class_8566 grid, class_1937 world) {
        List<class_1799> stacks = grid.method_51305().stream().filter(s -> !s.method_7960()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, new boolean[stacks.size()], 0);
    }

    /** Each ingredient from the i-th on takes a stack of its own, every way tried. */
    private boolean assign(List<class_1799> stacks, boolean[] taken, int i) {
        if (i == ingredients.size()) return true;
        for (int s = 0; s < stacks.size(); s++) {
            if (taken[s] || !ingredients.get(i).test(stacks.get(s))) continue;
            taken[s] = true;
            if (assign(stacks, taken, i + 1)) return true;
            taken[s] = false;
        }
        return false;
    }

    @Override
    public class_1799 method_8116(class_8566 grid, class_5455 registryManager) {
        return result.method_7972();
    }
}
