/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core;

/** Looks up registry entries. */
public interface HolderLookup<T> {
    /** Gives the lookups of several registries. */
    interface Provider {
    }
}
