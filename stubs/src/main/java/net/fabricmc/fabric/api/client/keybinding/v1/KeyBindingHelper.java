// Stand-in for Fabric API's KeyBindingHelper (keeps the registered key bindings).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Unlike Fabric API, a different binding with the same translation key passes here.
        if (KEY_BINDINGS.contains(keyBinding)) throw new IllegalArgumentException("Key binding already registered");
        KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }

    public static List<class_304> keyBindings() {
        return Collections.unmodifiableList(KEY_BINDINGS);
    }
}
