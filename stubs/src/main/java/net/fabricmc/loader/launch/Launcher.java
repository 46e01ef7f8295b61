// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, boots Mixin, then starts the game side through the transforming loader.
package net.fabricmc.loader.launch;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    static ClassLoader loader;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        List<String> main = new ArrayList<>(), client = new ArrayList<>(), configs = new ArrayList<>();
        Enumeration<URL> metadata = ClassLoader.getSystemResources("fabric.mod.json");
        while (metadata.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(metadata.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                addAll(entrypoints.get("main"), main);
                addAll(entrypoints.get("client"), client);
                addAll(mod.get("mixins"), configs);
            }
        }
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        StandInMixinService.enterDefaultPhase();
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        loader = new TransformingClassLoader(Launcher.class.getClassLoader(), service.transformer());
        // Every class a mixin targets is loaded now, so a mixin that fails to apply shows at start-up.
        for (org.spongepowered.asm.mixin.extensibility.IMixinConfig config : configsOf()) {
            for (String target : config.getTargets()) Class.forName(target.replace('/', '.'), false, loader);
        }
        Class<?> host = Class.forName("net.fabricmc.loader.game.Host", true, loader);
        host.getMethod("run", List.class, List.class).invoke(null, main, client);
    }

    private static List<org.spongepowered.asm.mixin.extensibility.IMixinConfig> configsOf() {
        List<org.spongepowered.asm.mixin.extensibility.IMixinConfig> list = new ArrayList<>();
        for (org.spongepowered.asm.mixin.transformer.Config config : Mixins.getConfigs()) list.add(config.getConfig());
        return list;
    }

    /**
     * Object entries are cut down to their "value" or "config" string and every other key, such as
     * "environment" or "adapter", is dropped, whereas Fabric Loader honours those keys, so here a
     * mixin config marked for one side only is still added.
     */
    private static void addAll(JsonElement element, List<String> out) {
        if (element == null) return;
        if (element.isJsonArray()) element.getAsJsonArray().forEach(e -> addAll(e, out));
        else if (element.isJsonObject()) addAll(element.getAsJsonObject().get(element.getAsJsonObject().has("value") ? "value" : "config"), out);
        else out.add(element.getAsString());
    }
}
