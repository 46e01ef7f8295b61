/*
 * Replaces the world lookup made in the cloud's tick with a filtered list. A cloud tagged
 * dg_spirit_cloud then skips its owner, and for a player owner it also skips all players and every
 * class_1321 whose method_35057 is that owner.
 */
package com.dg.cultivation.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The spirit cloud spares its creator and, when the creator is a player,
 * other players and the creator's tamed animals.
 */
@Mixin(class_1295.class)
public abstract class SpiritCloudMixin {

    @Redirect(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/World;getNonSpectatingEntities(Ljava/lang/Class;Lnet/minecraft/util/math/Box;)Ljava/util/List;"))
    private <T extends class_1297> List<T> dg$spareMaker(class_1937 world, Class<T> type, class_238 box) {
        List<T> found = world.method_18467(type, box);
        class_1295 self = (class_1295) (Object) this;
        // Clouds without the tag, and clouds with no owner, get the unfiltered list, so vanilla
        // behaviour is kept for them.
        if (!self.method_5752().contains("dg_spirit_cloud")) return found;
        class_1309 owner = self.method_5601();
        if (owner == null) return found;
        // A new list is built, leaving the list returned by the world untouched.
        List<T> kept = new ArrayList<>(found.size());
        for (T e : found) {
            if (e == owner) continue;
            // A non-player owner fails this check, so it spares only itself.
            if (owner instanceof class_1657 && (e instanceof class_1657
                    || ((Object) e instanceof class_1321 t && t.method_35057() == owner))) continue;
            kept.add(e);
        }
        return kept;
    }
}
