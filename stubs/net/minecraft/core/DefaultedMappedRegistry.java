/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A registry that answers its default entry (air, for items and blocks) for an unknown id. */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final Identifier defaultId;

    public DefaultedMappedRegistry(String defaultId, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultId = Identifier.withDefaultNamespace(defaultId);
    }

    @Override
    public T getValue(Identifier id) {
        T value = super.getValue(id);
        return value != null ? value : super.getValue(defaultId);
    }
}
