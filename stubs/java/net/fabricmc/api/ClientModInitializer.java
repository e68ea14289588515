// Stand-in for Fabric Loader's ClientModInitializer: the client entrypoint the loader stand-in calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
