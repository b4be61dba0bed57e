/*
 * Fabric common entry point. After the shared Brimetro.init, it ties gameplay to Fabric events:
 * using an entity can feed a companion, using a block can plant into a jar, and breaking a potted
 * plant harvests it. It also registers commands, a data-reload validator, connoisseur attributes,
 * compostables, worldgen and creative-tab entries. Last, it registers the network payload types,
 * with server receivers for three serverbound ones, plus player-join and end-of-level-tick hooks.
 */
package net.brimetro.fabric;

import net.brimetro.Brimetro;
import net.brimetro.BrimetroEvents;
import net.brimetro.fabric.worldgen.BrimetroWorldGen;
import net.brimetro.fabric.worldgen.WildHempWorldgen;
import net.brimetro.index.BrimetroEntities;
import net.brimetro.index.BrimetroItems;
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
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.server.packs.PackType;

public final class BrimetroFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		Brimetro.init();
		// Whatever feed returns becomes the interaction result, so it decides whether the use is
		// consumed or passed on.
		UseEntityCallback.EVENT.register((player, level, hand, target, hit) -> CompanionService.feed(player, target, hand));
		CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> BrimetroCommands.register(dispatcher));
		// The validator runs each time server data packs load or reload.
		ResourceLoader.get(PackType.SERVER_DATA)
				.registerReloadListener(Brimetro.id("strain_validation"), new CatalogReloadValidator());

		// Using a block may plant into a jar.
		UseBlockCallback.EVENT.register((player, level, hand, hit) ->
				CollectionInteractions.plant(level, hit.getBlockPos(), player, hand));

		// Breaking a potted plant harvests it and cancels the normal break.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, entity) -> {
			// Only the potted block is intercepted.
			if (state.is(CollectionRegistry.POTTED.get())) {
				CollectionInteractions.harvest(level, pos, player);
				return false;
			}
			// Every other block breaks as usual.
			return true;
		});

		// The connoisseur is a living entity, so its default attributes must be registered for it
		// to be created.
		FabricDefaultAttributeRegistry.register(BrimetroEntities.CONNOISSEUR.get(), ConnoisseurEntity.createAttributes());

		VersionContent.registerLegacyCompostables();

		WildHempWorldgen.initialize();
		BrimetroWorldGen.initialize();
		// Add mod items to the vanilla creative tabs.
		BrimetroItems.populateVanillaCreativeTabs((tabKey, item) ->
				CreativeModeTabEvents.modifyOutputEvent(tabKey).register(content -> content.accept(item)));
		// Strain items follow the same pattern as mod items. Each item registers its own
		// modify-output listener, so it is appended whenever its tab's contents are built.
		StrainCatalog.populateVanillaTabs((tabKey, item) ->
				CreativeModeTabEvents.modifyOutputEvent(tabKey).register(content -> content.accept(item)));

		// Each serverbound type is registered with its codec before the receiver for that type is
		// registered.
		PayloadTypeRegistry.serverboundPlay().register(PersonalEditPayload.TYPE, PersonalEditPayload.STREAM_CODEC);
		// Handlers are moved onto the server thread before they touch the player or the world.
		ServerPlayNetworking.registerGlobalReceiver(PersonalEditPayload.TYPE, (payload, context) ->
				context.server().execute(() -> PersonalEditPayload.handle(payload, context.player())));
		PayloadTypeRegistry.serverboundPlay().register(JarSelectionPayload.TYPE, JarSelectionPayload.STREAM_CODEC);
		ServerPlayNetworking.registerGlobalReceiver(JarSelectionPayload.TYPE, (payload, context) ->
				context.server().execute(() -> JarSelectionPayload.handle(payload, context.player())));

		// Clientbound types are registered in common code so the server can encode them. The
		// client entry point registers their receivers.
		PayloadTypeRegistry.clientboundPlay().register(HighPayload.TYPE, HighPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(SyncHerbariumPayload.TYPE, SyncHerbariumPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(ResearchActionPayload.TYPE, ResearchActionPayload.STREAM_CODEC);
		ServerPlayNetworking.registerGlobalReceiver(ResearchActionPayload.TYPE, (payload, context) ->
				context.server().execute(() -> ResearchActionPayload.handle(payload, context.player())));
		// On join, the joining server player is passed to BrimetroEvents.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
				BrimetroEvents.onPlayerJoin(handler.getPlayer()));
		// Runs at the end of each level's tick.
		ServerTickEvents.END_LEVEL_TICK.register(BrimetroEvents::onLevelTick);
	}
}
