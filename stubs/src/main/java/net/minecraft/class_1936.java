// Stand-in for Minecraft's WorldAccess.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538 {
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
    boolean method_8650(class_2338 pos, boolean move);
    boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker, int maxUpdateDepth);
    boolean method_8649(class_1297 entity);
    class_5819 method_8409();
    MinecraftServer method_8503();
    class_1267 method_8407();
    class_1266 method_8404(class_2338 pos);
    long method_8510();
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
    void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);
    void method_39279(class_2338 pos, class_2248 block, int delay);
    void method_39281(class_2338 pos, class_3612.Fluid fluid, int delay);

    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);
    default <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) { return method_8390(type, box, e -> !e.method_7325()); }
    List<? extends class_1657> method_18456();
    class_1657 method_8604(double x, double y, double z, double maxDistance, Predicate<class_1297> predicate);
    default class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) {
        return method_8604(x, y, z, maxDistance, e -> !e.method_7325() && !(ignoreCreative && e instanceof class_1657 p && p.method_7337()));
    }
    default class_1657 method_18460(class_1297 entity, double maxDistance) {
        return method_8604(entity.method_23317(), entity.method_23318(), entity.method_23321(), maxDistance, e -> !e.method_7325());
    }
}
