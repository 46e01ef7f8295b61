// Stand-in for the host's data-pack reading: lists the data files on the classpath, reads one as JSON, and finds data/<namespace>/dimension/<name>.json.
package net.fabricmc.loader.game;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

final class Dimensions {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json$");

    private Dimensions() {}

    static List<class_5321<class_1937>> find(Collection<String> files) {
        List<class_5321<class_1937>> keys = new ArrayList<>();
        for (String path : files) {
            Matcher m = FILE.matcher(path);
            // Only the dimension's key is made, from the file's path; the JSON's dimension type
            // and generator are never read, unlike Minecraft, which builds the dimension from
            // them.
            if (m.find()) keys.add(class_5321.method_29179(class_7924.field_41223, new class_2960(m.group(1), m.group(2))));
        }
        return keys;
    }

    /** Every file path under a classpath root's data/ folder, as data/<namespace>/... */
    static List<String> paths(URL dataRoot) throws IOException {
        List<String> paths = new ArrayList<>();
        if (dataRoot.getProtocol().equals("jar")) {
            var jar = ((JarURLConnection) dataRoot.openConnection()).getJarFile();
            Collections.list(jar.entries()).forEach(e -> paths.add(e.getName()));
        } else {
            try {
                Path root = Path.of(dataRoot.toURI()).getParent();
                try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                    files.forEach(p -> paths.add(root.relativize(p).toString().replace('\\', '/')));
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return paths;
    }

    /** A data file on the classpath, read as a JSON object. */
    static JsonObject json(String path) throws IOException {
        try (InputStream in = Dimensions.class.getClassLoader().getResourceAsStream(path);
             Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
