// Stand-in for Fabric API's FabricEntityTypeBuilder.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.function.Supplier;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_2902;
import net.minecraft.class_4048;
import net.minecraft.class_5132;

public class FabricEntityTypeBuilder<T extends class_1297> {
    protected class_1311 spawnGroup;
    protected class_1299.class_4049<T> factory;
    protected class_4048 dimensions = class_4048.method_18384(-1.0f, -1.0f);
    protected boolean fireImmune;
    protected int trackRangeChunks = 5;

    protected FabricEntityTypeBuilder(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
        this.spawnGroup = spawnGroup;
        this.factory = factory;
    }

    public static <T extends class_1297> FabricEntityTypeBuilder<T> create(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
        return new FabricEntityTypeBuilder<>(spawnGroup, factory);
    }

    public static <T extends class_1308> Mob<T> createMob() {
        return new Mob<>(class_1311.field_17715, null);
    }

    /**
     * Accepts null, unlike Fabric API, which rejects a null spawn group.
     */
    public FabricEntityTypeBuilder<T> spawnGroup(class_1311 group) {
        this.spawnGroup = group;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <N extends T> FabricEntityTypeBuilder<N> entityFactory(class_1299.class_4049<N> factory) {
        this.factory = (class_1299.class_4049<T>) (class_1299.class_4049<?>) factory;
        return (FabricEntityTypeBuilder<N>) this;
    }

    /**
     * Accepts null, unlike Fabric API, which rejects null dimensions.
     */
    public FabricEntityTypeBuilder<T> dimensions(class_4048 dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public FabricEntityTypeBuilder<T> fireImmune() {
        this.fireImmune = true;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackRangeChunks(int range) {
        this.trackRangeChunks = range;
        return this;
    }

    /**
     * Only factory, group, size, fire immunity and tracking range reach the type, while Fabric
     * API's build also passes saving, summoning, spawn-block and update-rate settings.
     */
    public class_1299<T> build() {
        return new class_1299<>(factory, spawnGroup, dimensions, fireImmune, trackRangeChunks, null);
    }

    public static class Living<T extends class_1309> extends FabricEntityTypeBuilder<T> {
        protected Supplier<class_5132.class_5133> defaultAttributes;

        protected Living(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
            super(spawnGroup, factory);
        }

        public Living<T> defaultAttributes(Supplier<class_5132.class_5133> defaultAttributes) {
            this.defaultAttributes = defaultAttributes;
            return this;
        }

        @Override
        public class_1299<T> build() {
            return new class_1299<>(factory, spawnGroup, dimensions, fireImmune, trackRangeChunks, defaultAttributes);
        }
    }

    public static class Mob<T extends class_1308> extends Living<T> {
        protected class_1317.class_1319 restrictionLocation;
        protected class_2902.class_2903 restrictionHeightmap;
        protected class_1317.class_4306<T> spawnPredicate;

        protected Mob(class_1311 spawnGroup, class_1299.class_4049<T> factory) {
            super(spawnGroup, factory);
        }

        @Override
        public Mob<T> spawnGroup(class_1311 group) {
            super.spawnGroup(group);
            return this;
        }

        @Override
        public <N extends T> Mob<N> entityFactory(class_1299.class_4049<N> factory) {
            return (Mob<N>) super.entityFactory(factory);
        }

        @Override
        public Mob<T> dimensions(class_4048 dimensions) {
            super.dimensions(dimensions);
            return this;
        }

        @Override
        public Mob<T> fireImmune() {
            super.fireImmune();
            return this;
        }

        @Override
        public Mob<T> trackRangeChunks(int range) {
            super.trackRangeChunks(range);
            return this;
        }

        @Override
        public Mob<T> defaultAttributes(Supplier<class_5132.class_5133> defaultAttributes) {
            super.defaultAttributes(defaultAttributes);
            return this;
        }

        public Mob<T> spawnRestriction(class_1317.class_1319 location, class_2902.class_2903 heightmap, class_1317.class_4306<T> predicate) {
            this.restrictionLocation = location;
            this.restrictionHeightmap = heightmap;
            this.spawnPredicate = predicate;
            return this;
        }

        @Override
        public class_1299<T> build() {
            class_1299<T> type = super.build();
            if (spawnPredicate != null) class_1317.method_20637(type, restrictionLocation, restrictionHeightmap, spawnPredicate);
            return type;
        }
    }
}
