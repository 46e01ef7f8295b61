// Stand-in for Fabric API's CommandRegistrationCallback.
package net.fabricmc.fabric.api.command.v2;

public interface CommandRegistrationCallback {
}
