// Stand-in for Minecraft's Direction.
package net.minecraft;

public enum class_2350 {
    ;
    public enum class_2351 {
        ;
    }
    public enum class_2352 {
        ;
    }
    public enum class_2353 implements java.lang.Iterable<class_2350> {
        ;
        public java.util.Iterator<class_2350> iterator() { return java.util.List.<class_2350>of().iterator(); }
    }
}
