/*
 * Holds the Fabric client registrations that BrimetroClientFabric calls. These are the HUD
 * element, the connoisseur's renderer, the personal-palette item tint codec and a per-screen
 * after-extract hook for drawing trade progress.
 */
package net.brimetro.fabric;

import net.brimetro.Brimetro;
import net.brimetro.client.HighHud;
import net.brimetro.client.collection.PersonalColors;
import net.brimetro.client.gui.CompanionTradeButton;
import net.brimetro.client.renderer.ConnoisseurRenderer;
import net.brimetro.index.BrimetroEntities;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class VersionClientFabric {
    private VersionClientFabric() {
    }

    public static void registerHud() {
        // addLast puts the HUD element at the end of the layer order, so it draws after the
        // earlier layers.
        HudElementRegistry.addLast(Brimetro.id("high"), HighHud::draw);
    }

    public static void registerClientRegistries() {
        EntityRendererProvider<ConnoisseurEntity> provider = ConnoisseurRenderer::new;
        // The renderer factory is registered under the same id as the connoisseur's entity type.
        Registry.register(
                BuiltInClientRegistries.ENTITY_RENDERER,
                BuiltInRegistries.ENTITY_TYPE.getKey(BrimetroEntities.CONNOISSEUR.get()),
                provider
        );
        // The tint codec is registered under the id personal_palette, so item models can name that
        // tint source.
        Registry.register(
                BuiltInClientRegistries.ITEM_TINT_SOURCE_TYPE,
                Brimetro.id("personal_palette"),
                PersonalColors.InventoryTint.CODEC
        );
    }

    public static void registerScreenAfterExtract(Screen screen) {
        // The listener is bound to this one screen, so it must be registered again for each
        // screen, as the after-init hook does.
        ScreenEvents.afterExtract(screen).register(CompanionTradeButton::drawProgress);
    }
}
