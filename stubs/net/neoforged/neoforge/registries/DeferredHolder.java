/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** A registry entry named before it exists; its value is read from the registry once filled. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceKey<R> key;

    public DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceKey<R> key) {
        this.registryKey = registryKey;
        this.key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) BuiltInRegistries.lookup(registryKey).get(key)
                .orElseThrow(() -> new IllegalStateException("Not registered yet: " + key)).value();
    }

    @Override public R value() { return get(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    /** Equal to any holder of the same entry, as the registry's own holder is. */
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Holder<?> holder && holder.unwrapKey().equals(Optional.of(key));
    }

    @Override
    public int hashCode() { return key.hashCode(); }
}
