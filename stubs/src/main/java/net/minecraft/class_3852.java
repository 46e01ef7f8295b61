// Stand-in for Minecraft's VillagerProfession.
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public record class_3852(String comp_818, Predicate<class_6880<class_4158>> comp_819, Predicate<class_6880<class_4158>> comp_820,
                         ImmutableSet<class_1792> comp_821, ImmutableSet<class_2248> comp_822, @Nullable class_3414 comp_823) {
    public static final class_3852 field_17055 = register("cleric", ImmutableSet.of());
    public static final class_3852 field_17056 = register("farmer",
            ImmutableSet.of(class_1802.field_8861, class_1802.field_8317, class_1802.field_8179));

    static { // the cleric's workstation: a jobless villager near a brewing stand becomes a cleric
        net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper.register(new class_2960("minecraft", "cleric"), 1, 1, class_2246.field_10333);
    }

    private static class_3852 register(String name, ImmutableSet<class_1792> gatherable) {
        class_2960 id = new class_2960("minecraft", name);
        class_5321<class_4158> poi = class_5321.method_29179(class_7924.field_41212, id);
        // Every profession here gets no secondary job-site blocks and a null work sound, while in
        // the game the farmer also works farmland and each profession has its own sound.
        return class_2378.method_10230(class_7923.field_41195, id,
                new class_3852(name, e -> e.method_40225(poi), e -> e.method_40225(poi), gatherable, ImmutableSet.of(), null));
    }

    @Override
    public String toString() {
        return comp_818;
    }
}
