/*
 * Fabric client entry point. It registers the HUD, runs the shared client init, then registers
 * renderers and tints, block colours and per-screen hooks for the trade button. It clears
 * per-world caches on disconnect and refreshes the Iris memory map on join. The two server
 * payloads are received off the main thread and handed to the client thread, where the cached
 * state is updated and, when requested, a screen is opened.
 */
package net.brimetro.fabric;

import net.brimetro.client.BrimetroClient;
import net.brimetro.client.HighClient;
import net.brimetro.client.collection.CollectionColors;
import net.brimetro.client.collection.PersonalColors;
import net.brimetro.client.compat.IrisMemoryCompat;
import net.brimetro.client.gui.CompanionTradeButton;
import net.brimetro.client.gui.HerbariumScreen;
import net.brimetro.client.gui.TradeResearchButton;
import net.brimetro.client.gui.TutorialScreen;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.consumption.HighPayload;
import net.brimetro.world.herbarium.SyncHerbariumPayload;
import net.brimetro.world.strain.PersonalRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.components.Button;

public final class BrimetroClientFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // HUD registration runs first, ahead of the shared client init and the client registries.
        VersionClientFabric.registerHud();
        BrimetroClient.init();
        VersionClientFabric.registerClientRegistries();
        // Crop blocks get their colours from the PersonalColors sources.
        BlockColorRegistry.register(PersonalColors.sources(), PersonalRegistry.CROP.get());
        // Runs each time any screen finishes init. The trade button is added to that screen's
        // widget list, and after-extract and after-tick listeners are attached to that screen
        // instance only.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            CompanionTradeButton.init(screen, button -> Screens.getWidgets(screen).add(button));
            Button research = TradeResearchButton.create(screen);
            if (research != null) Screens.getWidgets(screen).add(research);
            VersionClientFabric.registerScreenAfterExtract(screen);
            ScreenEvents.afterTick(screen).register(CompanionTradeButton::refresh);
        });
        BlockColorRegistry.register(CollectionColors.sources(), CollectionRegistry.JAR.get());
        BlockColorRegistry.register(CollectionColors.pottedSources(), CollectionRegistry.POTTED.get());

        // Clear per-world client caches on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientHerbariumData.clear();
            HighClient.clear();
        });

        // Receivers run off the main thread, so execute moves the HighClient update onto the
        // client thread.
        ClientPlayNetworking.registerGlobalReceiver(HighPayload.TYPE, (payload, context) ->
                context.client().execute(() -> HighClient.update(payload)));
        ClientPlayNetworking.registerGlobalReceiver(SyncHerbariumPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // The herbarium data is updated before any screen opens, so the new screen
                    // reads the fresh data.
                    ClientHerbariumData.update(payload);
                    // A buyer of -2 opens the tutorial instead of the herbarium.
                    if (payload.openScreen()) {
                        // A screen opens only when openScreen is set. Otherwise the payload just
                        // refreshes the cached data.
                        context.client().setScreenAndShow(
                                payload.buyer() == -2 ? new TutorialScreen()
                                        : new HerbariumScreen());
                    }
                }));

        // Each time a world is joined, the Iris memory map is refreshed.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                IrisMemoryCompat.updateIrisMapInMemory());
    }
}
