// Stand-in for Minecraft's FoodComponent.
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;

public class class_4174 {
    private final int hunger;
    private final float saturation;
    private final boolean alwaysEdible;
    private final boolean snack;
    private final List<Pair<class_1293, Float>> statusEffects;

    class_4174(int hunger, float saturation, boolean alwaysEdible, boolean snack, List<Pair<class_1293, Float>> statusEffects) {
        this.statusEffects = List.copyOf(statusEffects);
        this.hunger = hunger;
        this.saturation = saturation;
        this.alwaysEdible = alwaysEdible;
        this.snack = snack;
    }

    public int method_19230() { return hunger; }
    public float method_19231() { return saturation; }
    public boolean method_19233() { return alwaysEdible; }
    public boolean method_19234() { return snack; }
    public List<Pair<class_1293, Float>> method_19235() { return statusEffects; }

    public static class class_4175 {
        private int hunger;
        private float saturation;
        private boolean alwaysEdible;
        private boolean snack;
        private final List<Pair<class_1293, Float>> statusEffects = new ArrayList<>();

        public class_4175 method_19238(int hunger) { this.hunger = hunger; return this; }
        public class_4175 method_19237(float saturation) { this.saturation = saturation; return this; }
        public class_4175 method_19240() { this.alwaysEdible = true; return this; }
        public class_4175 method_19241() { this.snack = true; return this; }
        public class_4175 method_19239(class_1293 effect, float chance) { statusEffects.add(Pair.of(effect, chance)); return this; }
        public class_4174 method_19242() { return new class_4174(hunger, saturation, alwaysEdible, snack, statusEffects); }
    }
}
