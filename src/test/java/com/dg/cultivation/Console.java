/*
 * Runs the Fabric launcher in a child JVM on the test's own classpath, feeds it console lines and
 * collects every line it prints; after then slices that output at a marker line for the
 * assertions.
 */
package com.dg.cultivation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the launcher in its own JVM, types console lines into it as a person would, and returns what it printed. */
final class Console {
    private Console() {}

    static List<String> run(String... lines) throws IOException, InterruptedException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // stderr is merged into stdout, so log lines and printed lines arrive in one stream, in
        // order.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Launcher").redirectErrorStream(true).start();
        // Closing the writer ends the child's input after the last line.
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) in.write(line + "\n");
        }
        List<String> out = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            // Reading stops only when the child closes its output.
            for (String line; (line = reader.readLine()) != null; ) out.add(line);
        }
        // Waits at most 120 seconds before killing the child; the lines gathered are returned
        // either way.
        if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroyForcibly();
        return out;
    }

    /** The lines that follow the first line containing {@code marker}. */
    static List<String> after(List<String> out, String marker) {
        for (int i = 0; i < out.size(); i++) {
            // The match is by substring, and the result is a view backed by out.
            if (out.get(i).contains(marker)) return out.subList(i + 1, out.size());
        }
        throw new AssertionError("no line contains " + marker + " in " + out);
    }
}
