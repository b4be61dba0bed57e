/*
 * Static entry point for registration that forwards every call to Services.PLATFORM. Each
 * operation comes in two forms. The ResourceKey form delegates directly. The Identifier form first
 * builds a key from the registry's own key and the id, then calls the ResourceKey form. The
 * register methods take a Supplier for deferred creation, the Direct methods take an already built
 * value, and the ForHolder methods return a Holder instead of a RegistryHandle or the value.
 */
package net.brimetro.platform;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class PlatformRegistry {

    /**
     * Private constructor, since the class only holds static methods.
     */
    private PlatformRegistry() {}

    public static <R, T extends R> RegistryHandle<T> register(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier) {
        return Services.PLATFORM.register(registry, key, supplier);
    }

    public static <R, T extends R> RegistryHandle<T> register(Registry<R> registry, Identifier id, Supplier<T> supplier) {
        // Building the key from registry.key() ties the id to this particular registry.
        return register(registry, ResourceKey.create(registry.key(), id), supplier);
    }

    public static <R, T extends R> T registerDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        return Services.PLATFORM.registerDirect(registry, key, value);
    }

    public static <R, T extends R> T registerDirect(Registry<R> registry, Identifier id, T value) {
        return registerDirect(registry, ResourceKey.create(registry.key(), id), value);
    }

    public static <R, T extends R> Holder<R> registerForHolder(Registry<R> registry, ResourceKey<R> key, Supplier<T> supplier) {
        return Services.PLATFORM.registerForHolder(registry, key, supplier);
    }

    public static <R, T extends R> Holder<R> registerForHolder(Registry<R> registry, Identifier id, Supplier<T> supplier) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), id), supplier);
    }

    public static <R, T extends R> Holder<R> registerForHolderDirect(Registry<R> registry, ResourceKey<R> key, T value) {
        return Services.PLATFORM.registerForHolderDirect(registry, key, value);
    }

    public static <R, T extends R> Holder<R> registerForHolderDirect(Registry<R> registry, Identifier id, T value) {
        return registerForHolderDirect(registry, ResourceKey.create(registry.key(), id), value);
    }
}
