// Stand-in for Fabric's ClientModInitializer: a mod's client start, called after the common one.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
