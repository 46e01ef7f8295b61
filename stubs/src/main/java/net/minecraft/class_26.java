// Stand-in for Minecraft's PersistentStateManager (a world's saved data, kept by name in memory).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = method_20786(type, id);
        if (state == null) {
            state = type.constructor().get();
            method_123(id, state);
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null && saved.containsKey(id)) {
            state = type.deserializer().apply(saved.get(id).method_10562("data"));
            loaded.put(id, state);
        }
        return (T) state;
    }

    public void method_123(String id, class_18 state) { loaded.put(id, state); }

    /** Writes every dirty state to its saved compound; what a fresh load would read back. */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.method_79() && saved.containsKey(id)) return;
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487()));
            saved.put(id, root);
            state.method_78(false);
        });
    }

    /** Drops the live states so the next lookup reads them back from what was saved. */
    public void unload() { loaded.clear(); }
}
