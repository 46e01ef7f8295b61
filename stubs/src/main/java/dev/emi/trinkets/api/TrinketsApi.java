// Stand-in for the Trinkets API's TrinketsApi.
package dev.emi.trinkets.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.class_1309;
import net.minecraft.class_1792;

public final class TrinketsApi {
    private static final Map<class_1309, TrinketComponent> COMPONENTS = new WeakHashMap<>();
    private static final Map<class_1792, String> SLOTS = new WeakHashMap<>();

    private TrinketsApi() {
    }

    public static synchronized Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        if (entity == null) return Optional.empty();
        return Optional.of(COMPONENTS.computeIfAbsent(entity, TrinketComponent::new));
    }

    public static synchronized void setSlot(class_1792 item, String slot) {
        SLOTS.put(item, slot);
    }

    public static synchronized String getSlot(class_1792 item) {
        if (!tagsRead) readSlotTags();
        String slot = SLOTS.get(item);
        return slot != null ? slot : "trinket/" + item;
    }

    private static boolean tagsRead;

    /** An item goes in the slot whose item tag data/trinkets/tags/items/<group>/<slot>.json names it. */
    private static void readSlotTags() {
        // Tags are read on the first lookup and never again, whereas the game rereads item tags
        // whenever data packs reload.
        tagsRead = true;
        java.util.regex.Pattern file = java.util.regex.Pattern.compile("data/trinkets/tags/items/([^/]+/[^/]+)\\.json$");
        try {
            for (java.net.URL root : java.util.Collections.list(TrinketsApi.class.getClassLoader().getResources("data/trinkets/tags/items"))) {
                java.util.List<String> paths = new java.util.ArrayList<>();
                if (root.getProtocol().equals("jar")) {
                    var jar = ((java.net.JarURLConnection) root.openConnection()).getJarFile();
                    java.util.Collections.list(jar.entries()).forEach(e -> paths.add(e.getName()));
                } else {
                    java.nio.file.Path dir = java.nio.file.Path.of(root.toURI());
                    java.nio.file.Path base = dir.getParent().getParent().getParent().getParent();
                    try (var files = java.nio.file.Files.walk(dir)) {
                        files.forEach(f -> paths.add(base.relativize(f).toString().replace('\\', '/')));
                    }
                }
                for (String path : paths) {
                    java.util.regex.Matcher m = file.matcher(path);
                    if (!m.find()) continue;
                    try (var in = new java.io.InputStreamReader(TrinketsApi.class.getClassLoader().getResourceAsStream(path), java.nio.charset.StandardCharsets.UTF_8)) {
                        for (var value : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                            class_1792 tagged = net.minecraft.class_7923.field_41178.method_10223(new net.minecraft.class_2960(value.getAsString()));
                            // Keeps only the first slot found for an item; in the Trinkets API an
                            // item named by several slot tags may go in any of them.
                            if (tagged != null) SLOTS.putIfAbsent(tagged, m.group(1));
                        }
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
