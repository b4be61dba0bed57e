/*
 * Connects the shared Brimetro code to NeoForge. The constructor first runs shared
 * initialisation and attaches the registries. It then hooks setup, attribute, creative-tab and
 * network-payload listeners onto the mod bus, adding client-only ones only on a physical client.
 * Finally it subscribes this instance to the game bus for reloads, interactions, logins and level
 * ticks. Every network handler moves its work onto the main thread and then hands the payload to a
 * shared or client-side handler.
 */
package net.brimetro.neoforge;

import net.brimetro.Brimetro;
import net.brimetro.BrimetroEvents;
import net.brimetro.index.BrimetroEntities;
import net.brimetro.index.BrimetroItems;
import net.brimetro.neoforge.client.BrimetroClientNeoForge;
import net.brimetro.neoforge.client.VersionClientNeoForge;
import net.brimetro.neoforge.platform.NeoForgePlatformHelper;
import net.brimetro.version.VersionContent;
import net.brimetro.world.collection.CollectionInteractions;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.collection.JarSelectionPayload;
import net.brimetro.world.consumption.HighPayload;
import net.brimetro.world.entity.npc.CompanionService;
import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.entity.npc.BrimetroCommands;
import net.brimetro.world.herbarium.ResearchActionPayload;
import net.brimetro.world.herbarium.SyncHerbariumPayload;
import net.brimetro.world.strain.CatalogReloadValidator;
import net.brimetro.world.strain.PersonalEditPayload;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(Brimetro.MOD_ID)
public final class BrimetroNeoForge {

    public BrimetroNeoForge(final IEventBus modEventBus) {
        // Shared initialisation runs before any listener is added, so it happens on both physical
        // client and dedicated server.
        Brimetro.init();
        NeoForgePlatformHelper.attachRegistries(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::buildCreativeTabs);
        modEventBus.addListener(this::registerPayloads);

        // Client classes are only referenced behind this check, so a dedicated server never has to
        // load them through these method references.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            modEventBus.addListener(BrimetroClientNeoForge::onClientSetup);
            modEventBus.addListener(BrimetroClientNeoForge::registerBlockColors);
            VersionClientNeoForge.registerClientBusListeners(modEventBus);
        }

        // Registering the instance subscribes its @SubscribeEvent methods to the game bus, not the
        // mod bus; the command hook is added separately as a lambda.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.addListener(
                (RegisterCommandsEvent event) -> BrimetroCommands.register(event.getDispatcher()));
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Common setup can run in parallel with other mods, so enqueueWork defers the compostable
        // registration to the main thread.
        event.enqueueWork(VersionContent::registerLegacyCompostables);
        Brimetro.LOGGER.info("Brimetro NeoForge common setup complete");
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // A living entity type needs an attribute map, or spawning the Connoisseur fails; this is
        // its only entry.
        event.put(BrimetroEntities.CONNOISSEUR.get(), ConnoisseurEntity.createAttributes().build());
    }

    private void buildCreativeTabs(final BuildCreativeModeTabContentsEvent event) {
        // The event fires once per creative tab while each populate call offers every tab/item
        // pair, so the key check keeps only pairs for the tab being built; a pair naming another
        // tab is skipped this time and accepted when that tab's event fires.
        BrimetroItems.populateVanillaCreativeTabs(
                (tabKey, item) -> {
                    if (event.getTabKey().equals(tabKey)) {
                        event.accept(item);
                    }
                });
        StrainCatalog.populateVanillaTabs(
                (tabKey, item) -> {
                    if (event.getTabKey().equals(tabKey)) {
                        event.accept(item);
                    }
                });
    }

    /**
     * All payloads share the "brimetro" namespace; both sides must register the same types or
     * the connection cannot use them.
     */
    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(Brimetro.MOD_ID);
        // Handlers are called off the main thread, so enqueueWork defers the game-state change,
        // and a sender that is not a ServerPlayer is silently ignored.
        registrar.playToServer(PersonalEditPayload.TYPE, PersonalEditPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        PersonalEditPayload.handle(payload, player);
                    }
                }));
        registrar.playToServer(JarSelectionPayload.TYPE, JarSelectionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        JarSelectionPayload.handle(payload, player);
                    }
                }));
        registrar.playToServer(ResearchActionPayload.TYPE, ResearchActionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        ResearchActionPayload.handle(payload, player);
                    }
                }));
        // The dist check inside the client-bound handlers keeps the client handler class
        // unreferenced on a dedicated server.
        registrar.playToClient(HighPayload.TYPE, HighPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (FMLEnvironment.getDist() == Dist.CLIENT) {
                        BrimetroClientNeoForge.handleHighPayload(payload);
                    }
                }));
        registrar.playToClient(SyncHerbariumPayload.TYPE, SyncHerbariumPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (FMLEnvironment.getDist() == Dist.CLIENT) {
                        BrimetroClientNeoForge.handleSyncPayload(payload);
                    }
                }));
    }

    @SubscribeEvent
    public void onReload(final AddServerReloadListenersEvent event) {
        // The validator joins the server's reload listeners under the id from Brimetro.id, so it
        // runs on each data reload.
        event.addListener(Brimetro.id("strain_validation"), new CatalogReloadValidator());
    }

    @SubscribeEvent
    public void onDogFeed(final PlayerInteractEvent.EntityInteract event) {
        // Fires for every entity right-click; only a result that consumes the action cancels the
        // event and becomes the returned result, otherwise normal interaction continues.
        final var result = CompanionService.feed(event.getEntity(), event.getTarget(), event.getHand());
        if (result.consumesAction()) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    @SubscribeEvent
    public void onPotUse(final PlayerInteractEvent.RightClickBlock event) {
        // Same pattern as feeding: planting overrides vanilla block use only when it consumed the
        // action.
        final var result = CollectionInteractions.plant(
                event.getLevel(), event.getPos(), event.getEntity(), event.getHand());
        if (result.consumesAction()) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    @SubscribeEvent
    public void onPotBreak(final PlayerInteractEvent.LeftClickBlock event) {
        // On the client the left click proceeds normally; the harvest is decided on the server
        // only.
        if (event.getLevel().isClientSide()) {
            return;
        }
        // Only potted blocks are harvested, and cancelling stops the normal left-click handling of
        // that block.
        if (event.getLevel().getBlockState(event.getPos()).is(CollectionRegistry.POTTED.get())) {
            CollectionInteractions.harvest(
                    event.getLevel(), event.getPos(), event.getEntity());
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BrimetroEvents.onPlayerJoin(player);
        }
    }

    @SubscribeEvent
    public void onLevelTick(final LevelTickEvent.Post event) {
        // Post ticks fire for client levels too; only server levels reach the shared tick logic.
        if (event.getLevel() instanceof ServerLevel level) {
            BrimetroEvents.onLevelTick(level);
        }
    }
}
