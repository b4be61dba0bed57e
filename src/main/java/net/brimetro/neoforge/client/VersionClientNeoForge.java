/*
 * Registers two client registry entries on the mod bus: the item tint source codec for the
 * personal palette and the Connoisseur's entity renderer.
 */
package net.brimetro.neoforge.client;

import net.brimetro.Brimetro;
import net.brimetro.client.collection.PersonalColors;
import net.brimetro.client.renderer.ConnoisseurRenderer;
import net.brimetro.index.BrimetroEntities;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.minecraft.client.core.registries.ClientRegistries;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class VersionClientNeoForge {

    private VersionClientNeoForge() {
    }

    public static void registerClientBusListeners(final IEventBus modEventBus) {
        // RegisterEvent fires once per registry, and each register call only acts when the event
        // is for that registry key.
        modEventBus.addListener((final RegisterEvent event) -> {
            event.register(ClientRegistries.ITEM_TINT_SOURCE_TYPE,
                    Brimetro.id("personal_palette"),
                    () -> PersonalColors.InventoryTint.CODEC);
            // The renderer is keyed by the Connoisseur type's registry name, taken from its handle's
            // key, as this listener also runs for registries filled before entity types.
            final EntityRendererProvider<ConnoisseurEntity> provider = ConnoisseurRenderer::new;
            event.register(ClientRegistries.ENTITY_RENDERER,
                    BrimetroEntities.CONNOISSEUR.getId(),
                    () -> provider);
        });
    }
}
