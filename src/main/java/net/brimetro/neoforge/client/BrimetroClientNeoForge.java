/*
 * Client-side NeoForge hooks: it registers block tint sources, adds game-bus listeners for the
 * HUD, screen buttons and logout cleanup during client setup, and applies the two server-to-client
 * payloads to client caches, optionally opening a screen.
 */
package net.brimetro.neoforge.client;

import net.brimetro.client.BrimetroClient;
import net.brimetro.client.HighClient;
import net.brimetro.client.HighHud;
import net.brimetro.client.collection.CollectionColors;
import net.brimetro.client.collection.PersonalColors;
import net.brimetro.client.gui.CompanionTradeButton;
import net.brimetro.client.gui.HerbariumScreen;
import net.brimetro.client.gui.TradeResearchButton;
import net.brimetro.client.gui.TutorialScreen;
import net.brimetro.client.herbarium.ClientHerbariumData;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.consumption.HighPayload;
import net.brimetro.world.herbarium.SyncHerbariumPayload;
import net.brimetro.world.strain.PersonalRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class BrimetroClientNeoForge {

    private BrimetroClientNeoForge() {
    }

    public static void registerBlockColors(final RegisterColorHandlersEvent.BlockTintSources event) {
        // Each call binds one set of tint sources to one block: personal crops, jars and potted
        // plants.
        event.register(PersonalColors.sources(),
                PersonalRegistry.CROP.get());
        event.register(CollectionColors.sources(),
                CollectionRegistry.JAR.get());
        event.register(CollectionColors.pottedSources(),
                CollectionRegistry.POTTED.get());
    }

    public static void onClientSetup(final FMLClientSetupEvent event) {
        // These game-bus listeners are added only when client setup fires, so none exist on a
        // dedicated server.
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post hud) -> HighHud.draw(hud.getGuiGraphics()));
        // Client initialisation is deferred to the main thread, as setup can run in parallel.
        event.enqueueWork(BrimetroClient::init);
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Init.Post init) -> {
            CompanionTradeButton.init(init.getScreen(), init::addListener);
            Button research = TradeResearchButton.create(init.getScreen());
            if (research != null) init.addListener(research);
        });
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Render.Post render) ->
                CompanionTradeButton.drawProgress(render.getScreen(), render.getGuiGraphics()));
        // Refresh runs before rendering and drawProgress after it, so each frame draws the
        // button's current state.
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Render.Pre render) ->
                CompanionTradeButton.refresh(render.getScreen()));
        // Both client caches are cleared on logout so data from one server does not carry into the
        // next session.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> {
            ClientHerbariumData.clear();
            HighClient.clear();
        });
    }

    public static void handleHighPayload(final HighPayload payload) {
        HighClient.update(payload);
    }

    public static void handleSyncPayload(final SyncHerbariumPayload payload) {
        // The cache is updated before any screen opens, so a newly built screen sees the payload's
        // data.
        ClientHerbariumData.update(payload);
        if (payload.openScreen()) {
            // A buyer of -2 marks the tutorial rather than the herbarium
            Minecraft.getInstance().setScreenAndShow(
                    payload.buyer() == -2
                            ? new TutorialScreen() : new HerbariumScreen());
        }
    }
}
