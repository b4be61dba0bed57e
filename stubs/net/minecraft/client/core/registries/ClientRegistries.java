/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The keys of the client-only registries. */
public final class ClientRegistries {
    public static final ResourceKey<Registry<EntityRendererProvider<?>>> ENTITY_RENDERER = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("entity_renderer"));
    public static final ResourceKey<Registry<MapCodec<? extends ItemTintSource>>> ITEM_TINT_SOURCE_TYPE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("item_tint_source_type"));

    private ClientRegistries() {
    }
}
