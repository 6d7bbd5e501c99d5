// Stand-in for Fabric's ModInitializer: a mod's common start, called once at load.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
