/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/** Entries of one registry under one namespace, written into it when its RegisterEvent fires. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        // NeoForge also rejects new entries once RegisterEvent has fired, which this stub never
        // checks.
        if (entries.putIfAbsent(id, supplier) != null) throw new IllegalArgumentException("Duplicate registration " + id);
        return new DeferredHolder<>(registryKey, ResourceKey.create((ResourceKey<Registry<T>>) registryKey, id));
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        // A second bus is accepted here, unlike NeoForge, which throws.
        bus.addListener(RegisterEvent.class, event -> entries.forEach(
                (id, supplier) -> event.register(registryKey, id, (Supplier<T>) supplier)));
    }
}
