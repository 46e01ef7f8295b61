// Stand-in for Fabric API's Event (a list of listeners and an invoker that calls them).
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
}
