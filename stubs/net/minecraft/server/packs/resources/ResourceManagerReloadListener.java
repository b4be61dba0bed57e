/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.packs.resources;

/** Told each time the data packs load or reload. */
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
