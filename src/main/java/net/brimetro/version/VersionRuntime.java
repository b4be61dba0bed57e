/*
 * Static, stateless helpers that wrap version-specific game calls for the connoisseur, its guard
 * dog, players and levels. Each method forwards its arguments to one or a few game calls, so
 * callers depend on these names and not on the game API directly.
 */
package net.brimetro.version;

import java.util.function.Predicate;

import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.brimetro.world.entity.npc.ConnoisseurVariants;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionCheck;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.animal.wolf.WolfVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

/** Version-specific runtime helpers for entities, players and levels. */
public final class VersionRuntime {

	private VersionRuntime() {
	}

	/** Lets the connoisseur path through doors. */
	public static void configureCompanionNavigation(ConnoisseurEntity entity) {
		// Only ground navigation can open doors, so any other navigation type is left unchanged.
		if (entity.getNavigation() instanceof GroundPathNavigation ground) {
			ground.setCanOpenDoors(true);
		}
	}

	/** Wide home radius around the connoisseur's current position. */
	public static void prepareExcursion(ConnoisseurEntity entity) {
		// The home is fixed at the current block position with radius 128, wider than the 96 used
		// by setCompanionHome.
		entity.setHomeTo(entity.blockPosition(), 128);
	}

	public static void initializeGuardDog(Wolf dog, ConnoisseurEntity keeper) {
		// The wolf is marked tame before its owner is set, and the collar colour is then written
		// as a data component.
		dog.setTame(true, true);
		dog.setOwner(keeper);
		dog.setComponent(DataComponents.WOLF_COLLAR, DyeColor.GREEN);
	}

	public static void setCompanionHome(ConnoisseurEntity entity, BlockPos pos) {
		// Limits wandering to 96 blocks around pos.
		entity.setHomeTo(pos, 96);
	}

	public static boolean assignedStorage(RandomizableContainerBlockEntity store, ServerPlayer player) {
		// True only when the container has no pending loot table and the player may open it, so a
		// chest still waiting to generate loot never counts.
		return store.getLootTable() == null && store.canOpen(player);
	}

	public static long day(ServerLevel level) {
		// Integer division gives whole days elapsed: a clock time of 50000 yields day 2, and any
		// time below 24000 yields day 0.
		return level.getOverworldClockTime() / 24000L;
	}

	/** Sets the guard dog's wolf variant from the ConnoisseurVariants entry, looked
	 * up in the default namespace. */
	public static void styleGuardDog(Wolf dog, int variant) {
		// The variant index selects a ConnoisseurVariants entry, and that entry's wolf name
		// becomes an identifier in the default namespace.
		ResourceKey<WolfVariant> key = ResourceKey.create(Registries.WOLF_VARIANT, Identifier.withDefaultNamespace(ConnoisseurVariants.ALL.get(variant).wolf()));
		// lookupOrThrow and getOrThrow throw if the registry or the key is absent, so an
		// unregistered wolf name fails here instead of leaving the dog unchanged.
		dog.setComponent(DataComponents.WOLF_VARIANT, dog.registryAccess().lookupOrThrow(Registries.WOLF_VARIANT).getOrThrow(key));
	}

	/** Drops the dog's leash. */
	public static void unleash(Wolf dog) {
		dog.removeLeash();
	}

	/** An annoyed connoisseur deals the offender one point of damage. */
	public static void annoy(ConnoisseurEntity entity, ServerPlayer player) {
		// The damage source is a mob attack by the connoisseur, applied in the player's own level.
		player.hurtServer(player.level(), entity.damageSources().mobAttack(entity), 1.0F);
	}

	public static Wolf createWolf(ServerLevel level) {
		// Creates the wolf with the event spawn reason but does not add it to the level.
		return EntityTypes.WOLF.create(level, EntitySpawnReason.EVENT);
	}

	public static void inventoryChanged(ServerPlayer player, ItemStack cause) {
		// Fires the inventory-changed advancement trigger with the player's whole inventory and
		// the stack that caused the change.
		CriteriaTriggers.INVENTORY_CHANGED.trigger(player, player.getInventory(), cause);
	}

	public static ItemStackTemplate template(ItemStack stack) {
		return ItemStackTemplate.fromStack(stack);
	}

	public static boolean isInstant(MobEffect effect) {
		return effect.isInstantaneous();
	}

	public static void applyInstant(MobEffect effect, ServerLevel level, LivingEntity source, LivingEntity victim, int amplifier) {
		// The source is passed as both the direct and the indirect source, and the factor 1.0
		// applies the effect at full strength.
		effect.applyInstantaneousEffect(level, source, source, victim, amplifier, 1.0);
	}

	public static void actionbar(Player player, Component message) {
		// Shows the message above the hotbar instead of in chat.
		player.sendOverlayMessage(message);
	}

	/** The command gate: requires gamemaster permission. */
	public static Predicate<CommandSourceStack> gamemasterPermission() {
		return Commands.hasPermission(new PermissionCheck.Require(Permissions.COMMANDS_GAMEMASTER));
	}
}
