// Stand-in for Fabric Loader: the client entrypoint that fabric.mod.json names under "client".
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
