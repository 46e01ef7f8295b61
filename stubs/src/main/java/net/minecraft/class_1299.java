// Stand-in for Minecraft's EntityType.
package net.minecraft;

import java.util.function.Supplier;

public class class_1299<T extends class_1297> {
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static final class_1299<class_1657> field_6097 = vanilla("player", null, class_1311.field_17715, class_4048.method_18384(0.6f, 1.8f), false,
            () -> class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1).method_26867(class_5134.field_23723));
    public static final class_1299<class_1542> field_6052 = vanilla("item", class_1542::new, class_1311.field_17715, class_4048.method_18384(0.25f, 0.25f), false, null);
    public static final class_1299<class_1303> field_6044 = vanilla("experience_orb", class_1303::new, class_1311.field_17715, class_4048.method_18384(0.5f, 0.5f), false, null);
    public static final class_1299<class_1295> field_6083 = vanilla("area_effect_cloud", class_1295::new, class_1311.field_17715, class_4048.method_18385(6.0f, 0.5f), true, null);
    public static final class_1299<class_1667> field_6122 = vanilla("arrow", class_1667::new, class_1311.field_17715, class_4048.method_18384(0.5f, 0.5f), false, null);
    public static final class_1299<class_1677> field_6049 = vanilla("small_fireball", class_1677::new, class_1311.field_17715, class_4048.method_18384(0.3125f, 0.3125f), false, null);
    public static final class_1299<class_1538> field_6112 = vanilla("lightning_bolt", class_1538::new, class_1311.field_17715, class_4048.method_18385(0.0f, 0.0f), false, null);
    public static final class_1299<class_8113.class_8115> field_42460 = vanilla("block_display", class_8113.class_8115::new, class_1311.field_17715, class_4048.method_18384(0.0f, 0.0f), false, null);
    public static final class_1299<class_1531> field_6131 = vanilla("armor_stand", class_1531::new, class_1311.field_17715, class_4048.method_18384(0.5f, 1.975f), false, class_1309::method_26827);
    public static final class_1299<class_1646> field_6077 = vanilla("villager", class_1646::new, class_1311.field_17715, class_4048.method_18384(0.6f, 1.95f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23719, 0.5).method_26868(class_5134.field_23717, 48.0));
    public static final class_1299<class_3989> field_17713 = vanilla("wandering_trader", class_3989::new, class_1311.field_17715, class_4048.method_18384(0.6f, 1.95f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23719, 0.5));
    public static final class_1299<class_1439> field_6147 = vanilla("iron_golem", class_1439::new, class_1311.field_17715, class_4048.method_18384(1.4f, 2.7f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23716, 100.0).method_26868(class_5134.field_23719, 0.25)
                    .method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23721, 15.0));
    public static final class_1299<class_4019> field_17943 = vanilla("fox", class_4019::new, class_1311.field_6294, class_4048.method_18384(0.6f, 0.7f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23716, 10.0)
                    .method_26868(class_5134.field_23717, 32.0).method_26868(class_5134.field_23721, 2.0));
    public static final class_1299<class_1493> field_6055 = vanilla("wolf", class_1493::new, class_1311.field_6294, class_4048.method_18384(0.6f, 0.85f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23716, 8.0).method_26868(class_5134.field_23721, 2.0));
    public static final class_1299<class_3701> field_16281 = vanilla("ocelot", class_3701::new, class_1311.field_6294, class_4048.method_18384(0.6f, 0.7f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23716, 10.0).method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23721, 3.0));
    public static final class_1299<class_1456> field_6042 = vanilla("polar_bear", class_1456::new, class_1311.field_6294, class_4048.method_18384(1.4f, 1.4f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23716, 30.0).method_26868(class_5134.field_23717, 20.0)
                    .method_26868(class_5134.field_23719, 0.25).method_26868(class_5134.field_23721, 6.0));
    public static final class_1299<class_5136> field_21973 = vanilla("hoglin", class_5136::new, class_1311.field_6302, class_4048.method_18384(1.3964844f, 1.4f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 40.0).method_26868(class_5134.field_23719, 0.3)
                    .method_26868(class_5134.field_23718, 0.6).method_26868(class_5134.field_23722, 1.0).method_26868(class_5134.field_23721, 6.0));
    public static final class_1299<class_1628> field_6079 = vanilla("spider", class_1628::new, class_1311.field_6302, class_4048.method_18384(1.4f, 0.9f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 16.0).method_26868(class_5134.field_23719, 0.3));
    public static final class_1299<class_1548> field_6046 = vanilla("creeper", class_1548::new, class_1311.field_6302, class_4048.method_18384(0.6f, 1.7f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23719, 0.25));
    public static final class_1299<class_1560> field_6091 = vanilla("enderman", class_1560::new, class_1311.field_6302, class_4048.method_18384(0.6f, 2.9f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 40.0).method_26868(class_5134.field_23719, 0.3)
                    .method_26868(class_5134.field_23721, 7.0).method_26868(class_5134.field_23717, 64.0));
    public static final class_1299<class_1639> field_6076 = vanilla("wither_skeleton", class_1639::new, class_1311.field_6302, class_4048.method_18384(0.7f, 2.4f), true,
            () -> class_1588.method_26918().method_26868(class_5134.field_23719, 0.25));
    public static final class_1299<class_1584> field_6134 = vanilla("ravager", class_1584::new, class_1311.field_6302, class_4048.method_18384(1.95f, 2.2f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 100.0).method_26868(class_5134.field_23719, 0.3)
                    .method_26868(class_5134.field_23718, 0.75).method_26868(class_5134.field_23721, 12.0)
                    .method_26868(class_5134.field_23722, 1.5).method_26868(class_5134.field_23717, 32.0));
    public static final class_1299<class_1593> field_6078 = vanilla("phantom", class_1593::new, class_1311.field_6302, class_4048.method_18384(0.9f, 0.5f), false,
            () -> class_1308.method_26828().method_26868(class_5134.field_23721, 2.0));
    public static final class_1299<class_1528> field_6119 = vanilla("wither", class_1528::new, class_1311.field_6302, class_4048.method_18384(0.9f, 3.5f), true,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 300.0).method_26868(class_5134.field_23719, 0.6)
                    .method_26868(class_5134.field_23717, 40.0).method_26868(class_5134.field_23724, 4.0));
    public static final class_1299<class_1510> field_6116 = vanilla("ender_dragon", class_1510::new, class_1311.field_6302, class_4048.method_18384(16.0f, 8.0f), true,
            () -> class_1308.method_26828().method_26868(class_5134.field_23716, 200.0));
    public static final class_1299<class_1550> field_6086 = vanilla("elder_guardian", class_1550::new, class_1311.field_6302, class_4048.method_18384(1.9975f, 1.9975f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 80.0).method_26868(class_5134.field_23721, 8.0).method_26868(class_5134.field_23719, 0.3));
    public static final class_1299<class_7260> field_38095 = vanilla("warden", class_7260::new, class_1311.field_6302, class_4048.method_18384(0.9f, 2.9f), true,
            () -> class_1588.method_26918().method_26868(class_5134.field_23716, 500.0).method_26868(class_5134.field_23719, 0.3)
                    .method_26868(class_5134.field_23718, 1.0).method_26868(class_5134.field_23722, 1.5).method_26868(class_5134.field_23721, 30.0));
    /**
     * For vindicator, evoker, zombie and skeleton, method_5883 gives an anonymous subclass of the
     * class named here rather than Minecraft's own class for that mob, so these entities carry
     * none of that mob's own behavior beyond the one override on zombie.
     */
    public static final class_1299<class_1588> field_6117 = vanilla("vindicator", (t, w) -> new class_1588(t, w) {}, class_1311.field_6302, class_4048.method_18384(0.6f, 1.95f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23719, 0.35).method_26868(class_5134.field_23717, 12.0)
                    .method_26868(class_5134.field_23716, 24.0).method_26868(class_5134.field_23721, 5.0));
    public static final class_1299<class_1588> field_6090 = vanilla("evoker", (t, w) -> new class_1588(t, w) {}, class_1311.field_6302, class_4048.method_18384(0.6f, 1.95f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23719, 0.5).method_26868(class_5134.field_23717, 12.0).method_26868(class_5134.field_23716, 24.0));
    public static final class_1299<class_1588> field_6051 = vanilla("zombie", (t, w) -> new class_1588(t, w) { @Override public boolean method_5999() { return true; } }, class_1311.field_6302, class_4048.method_18384(0.6f, 1.95f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23717, 35.0).method_26868(class_5134.field_23719, 0.23)
                    .method_26868(class_5134.field_23721, 3.0).method_26868(class_5134.field_23724, 2.0));
    public static final class_1299<class_1632> field_6137 = vanilla("skeleton", (t, w) -> new class_1632(t, w) {}, class_1311.field_6302, class_4048.method_18384(0.6f, 1.99f), false,
            () -> class_1588.method_26918().method_26868(class_5134.field_23719, 0.25));

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;
    private final boolean fireImmune;
    private final int maxTrackDistance;
    private final Supplier<class_5132.class_5133> defaultAttributes;
    private class_5132 builtAttributes;
    private String translationKey;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this(factory, spawnGroup, dimensions, false, 5, null);
    }

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, boolean fireImmune, int maxTrackDistance,
                      Supplier<class_5132.class_5133> defaultAttributes) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.maxTrackDistance = maxTrackDistance;
        this.defaultAttributes = defaultAttributes;
    }

    /**
     * Every type built here gets a tracking distance of 8, while Minecraft sets this per type
     * (players, items, projectiles and mobs differ), so method_18387 does not give the library's
     * ranges.
     */
    private static <T extends class_1297> class_1299<T> vanilla(String id, class_4049<T> factory, class_1311 group, class_4048 dimensions,
                                                                boolean fireImmune, Supplier<class_5132.class_5133> attributes) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", id),
                new class_1299<>(factory, group, dimensions, fireImmune, 8, attributes));
    }

    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.create(this, world);
    }

    /**
     * Unlike Minecraft, which wraps the random yaw, aligns head and body yaw, plays the ambient
     * sound and spawns passengers too, this stub sets the position and a raw yaw in [0, 360),
     * initializes mobs with null entity data and NBT, and adds only the entity itself.
     */
    public T method_5899(class_3218 world, class_2338 pos, class_3730 reason) {
        T entity = method_5883(world);
        if (entity == null) return null;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, world.field_9229.method_43057() * 360.0f, 0.0f);
        if (entity instanceof class_1308 mob) mob.method_5943(world, world.method_8404(pos), reason, null, null);
        world.method_8649(entity);
        return entity;
    }

    /**
     * Minecraft keeps default attributes in a separate registry, not on the type, while here the
     * builder from the supplier is built on the first call and cached, and types with no supplier,
     * such as item, always give null.
     */
    public class_5132 defaultAttributes() {
        if (builtAttributes == null && defaultAttributes != null) builtAttributes = defaultAttributes.get().method_26866();
        return builtAttributes;
    }

    public static class_2960 method_5890(class_1299<?> type) {
        return class_7923.field_41177.method_10221(type);
    }

    public String method_5882() {
        if (translationKey == null) {
            class_2960 id = method_5890(this);
            translationKey = id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }

    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }
    public class_1311 method_5891() { return spawnGroup; }
    public class_4048 method_18386() { return dimensions; }
    public float method_17685() { return dimensions.field_18067; }
    public float method_17686() { return dimensions.field_18068; }
    public boolean method_19946() { return fireImmune; }
    public int method_18387() { return maxTrackDistance; }

    @Override
    public String toString() {
        class_2960 id = method_5890(this);
        return id == null ? "unregistered entity type" : id.toString();
    }
}
