/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core;

/** The registries a world runs with. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };
}
