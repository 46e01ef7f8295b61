// Stand-in for the host's data-pack reading: finds data/<namespace>/dimension/<name>.json on the classpath.
package net.fabricmc.loader.game;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

final class Dimensions {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/dimension/([^/]+)\\.json$");

    private Dimensions() {}

    static List<class_5321<class_1937>> find(URL dataRoot) throws IOException {
        List<class_5321<class_1937>> keys = new ArrayList<>();
        for (String path : paths(dataRoot)) {
            Matcher m = FILE.matcher(path);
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
}
