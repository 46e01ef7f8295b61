// Stand-in for Fabric API's Event (a list of listeners and an invoker that calls them).
package net.fabricmc.fabric.api.event;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * No listener phases here, unlike Fabric API's Event, which can also register a listener under a
 * phase identifier.
 */
public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    protected Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
        return new Event<>(invokerFactory);
    }

    public void register(T listener) {
        listeners.add(Objects.requireNonNull(listener, "listener"));
    }

    public final T invoker() {
        return invoker;
    }

    public List<T> listeners() {
        return Collections.unmodifiableList(listeners);
    }
}
