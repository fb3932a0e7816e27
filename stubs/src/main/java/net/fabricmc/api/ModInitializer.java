// Stand-in for Fabric Loader: the common entrypoint that fabric.mod.json names under "main".
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
