// Stand-in for Minecraft's WorldView.
package net.minecraft;

public interface class_4538 extends class_1922, class_5539 {
    class_2680 method_8320(class_2338 pos);
    class_2586 method_8321(class_2338 pos);
    class_3610 method_8316(class_2338 pos);
    class_6880<class_1959> method_23753(class_2338 pos);
    int method_8624(class_2902.class_2903 type, int x, int z);
    int method_8615();
    boolean method_8608();
    class_5455 method_30349();
    int method_8314(class_1944 type, class_2338 pos);
    int method_22339(class_2338 pos);
    boolean method_8311(class_2338 pos);
    boolean method_8393(int chunkX, int chunkZ);
    default boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean create);
    default class_2791 method_22350(class_2338 pos) { return method_8402(pos.method_10263() >> 4, pos.method_10260() >> 4, class_2806.field_16422, true); }
    boolean method_8587(class_1297 entity, class_238 box);
    class_2874 method_8597();
}
