/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** The client-only registries; they join the built-in ones when the client loads this class. */
public final class BuiltInClientRegistries {
    public static final Registry<EntityRendererProvider<?>> ENTITY_RENDERER = create(ClientRegistries.ENTITY_RENDERER);
    public static final Registry<MapCodec<? extends ItemTintSource>> ITEM_TINT_SOURCE_TYPE = create(ClientRegistries.ITEM_TINT_SOURCE_TYPE);

    private BuiltInClientRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new MappedRegistry<>(key);
        BuiltInRegistries.REGISTRIES.put(key, registry);
        return registry;
    }
}
