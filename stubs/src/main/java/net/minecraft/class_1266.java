// Stand-in for Minecraft's LocalDifficulty.
package net.minecraft;

public class class_1266 {
    private final class_1267 globalDifficulty;
    private final float localDifficulty;

    public class_1266(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
        this.globalDifficulty = difficulty;
        this.localDifficulty = compute(difficulty, timeOfDay, inhabitedTime, moonSize);
    }

    private static float compute(class_1267 difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
        if (difficulty == class_1267.field_5801) return 0.0f;
        boolean hard = difficulty == class_1267.field_5807;
        float factor = 0.75f;
        float worldAge = clamp((timeOfDay - 72000.0f) / 1440000.0f) * 0.25f;
        factor += worldAge;
        float regional = clamp(inhabitedTime / 3600000.0f) * (hard ? 1.0f : 0.75f);
        regional += Math.min(Math.max(moonSize * 0.25f, 0.0f), worldAge);
        if (difficulty == class_1267.field_5805) regional *= 0.5f;
        factor += regional;
        return difficulty.method_5461() * factor;
    }

    private static float clamp(float v) { return Math.max(0.0f, Math.min(1.0f, v)); }

    public class_1267 method_5454() { return globalDifficulty; }
    public float method_5457() { return localDifficulty; }
    public boolean method_35020() { return localDifficulty >= class_1267.field_5807.ordinal(); }
    public boolean method_5455(float difficulty) { return localDifficulty > difficulty; }
    public float method_5458() {
        if (localDifficulty < 2.0f) return 0.0f;
        return localDifficulty > 4.0f ? 1.0f : (localDifficulty - 2.0f) / 2.0f;
    }
}
