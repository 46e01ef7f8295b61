// Stand-in for Minecraft's CommandSource.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {
    private static boolean matches(String remaining, String candidate) {
        for (int i = 0; !candidate.startsWith(remaining, i); i++) {
            int next = -1;
            for (char sep : new char[]{'_', '.', '/', ':'}) {
                int at = candidate.indexOf(sep, i);
                if (at >= 0 && (next < 0 || at < next)) next = at;
            }
            if (next < 0) return false;
            i = next;
        }
        return true;
    }

    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String candidate : candidates)
            if (matches(remaining, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) {
        return method_9265(candidates::iterator, builder);
    }
}
