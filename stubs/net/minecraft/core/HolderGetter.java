/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Looks entries of one registry up by key. */
public interface HolderGetter<T> {
    Holder.Reference<T> getOrThrow(ResourceKey<T> key);

    Stream<Holder.Reference<T>> listElements();

    /** Hands out the registries a world knows. */
    interface Provider {
        /** The game's built-in registries. */
        Provider BUILT_IN = new Provider() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
                return (HolderGetter<T>) BuiltInRegistries.lookup((ResourceKey) registryKey);
            }
        };

        <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);
    }
}
