/*
 * Server hooks. On join, each non-empty inventory stack is reported to VersionRuntime, herbarium
 * data checks the inventory and syncs it to the player, and high state is synced. Each level tick
 * advances the connoisseur spawner and the high service, then rechecks every player's inventory
 * once per 20 game ticks.
 */
package net.brimetro;

import net.brimetro.version.VersionRuntime;
import net.brimetro.world.consumption.HighService;
import net.brimetro.world.entity.npc.ConnoisseurSpawner;
import net.brimetro.world.herbarium.HerbariumSavedData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class BrimetroEvents {
	/**
	 * One spawner instance serves every level passed to onLevelTick, so any state it keeps is
	 * shared across levels.
	 */
	private static final ConnoisseurSpawner CONNOISSEUR_SPAWNER = new ConnoisseurSpawner();

	private BrimetroEvents() {
	}

	public static void onPlayerJoin(ServerPlayer player) {
		// Only server levels carry the saved herbarium data read below, so other levels are
		// skipped.
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}

		HerbariumSavedData data = HerbariumSavedData.get(level);
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (!stack.isEmpty()) {
				VersionRuntime.inventoryChanged(player, stack);
			}
		}
		data.checkInventory(player);
		data.sync(player, false);
		HighService.sync(player);
	}

	public static void onLevelTick(ServerLevel level) {
		CONNOISSEUR_SPAWNER.tick(level);
		HighService.tick(level);
		// Runs on game times divisible by 20, e.g. 40 and 60 but not 41.
		if (level.getGameTime() % 20L == 0) {
			HerbariumSavedData data = HerbariumSavedData.get(level);
			for (ServerPlayer player : level.players()) {
				data.checkInventory(player);
			}
		}
	}
}
