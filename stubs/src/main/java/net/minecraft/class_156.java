// Stand-in for Minecraft's Util.
package net.minecraft;

import java.util.List;

public class class_156 {
    public static <T> void method_43028(List<T> list, class_5819 random) {
        for (int i = list.size(); i > 1; i--) java.util.Collections.swap(list, i - 1, random.method_43048(i));
    }
}
