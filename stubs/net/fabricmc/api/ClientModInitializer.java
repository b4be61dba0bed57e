/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
