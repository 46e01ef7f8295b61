// Stand-in for Minecraft's KeyBinding.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int defaultKeyCode;
    private final String category;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.defaultKeyCode = code;
        this.category = category;
    }

    public String method_1431() {
        return translationKey;
    }

    public String method_1423() {
        return category;
    }

    public int defaultKeyCode() {
        return defaultKeyCode;
    }

    public void press() {
        timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Names the default key as literal text (letter, digit, Space, else type:code); Minecraft
     * names the currently bound key through its translated key names.
     */
    public class_2561 method_16007() {
        int c = defaultKeyCode;
        String name = c >= 65 && c <= 90 || c >= 48 && c <= 57 ? String.valueOf((char) c)
                : c == 32 ? "Space" : type + ":" + c;
        return class_2561.method_43470(name);
    }

    @Override
    public String toString() {
        return translationKey + " (" + category + ", key " + defaultKeyCode + ")";
    }
}
