/*
 * Stateless static wrappers that each put one version-specific game call behind a stable name, for
 * content registration and item handling. The property helpers return the result of the builder
 * call they make, so they can be chained while a block or item is being set up.
 */
package net.brimetro.version;

import net.brimetro.world.entity.npc.ConnoisseurEntity;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/** Version-specific helpers for content registration and item handling. */
public final class VersionContent {

	public static BundleContents.Mutable mutableBundle(BundleContents contents) {
		return contents.asMutable();
	}

	private VersionContent() {
	}

	/**
	 * Blocks given this push reaction cannot be moved by pistons.
	 */
	public static PushReaction immovable() {
		return PushReaction.IMMOVEABLE;
	}

	public static void workshopTap(Player player) {
		// Plays the default swing animation for the player's off hand.
		player.swing(InteractionHand.OFF_HAND, SwingAnimation.DEFAULT, true);
	}

	public static void drop(Player player, ItemStack stack) {
		// Drops the stack from the player without throwing it randomly, using
		// Prediction.SERVER_ONLY as the prediction mode.
		player.drop(stack, false, Prediction.SERVER_ONLY);
	}

	public static Item.Properties compostable(Item.Properties properties, boolean herbaceous) {
		// Herbaceous items get the low compost chance and all others the medium one; for example,
		// compostable(props, true) uses COMPOSTABLE_LOW.
		return properties.compostable(herbaceous ? ContextIntProviders.COMPOSTABLE_LOW : ContextIntProviders.COMPOSTABLE_MEDIUM);
	}

	/** Compostable values are set on the item properties, so nothing to add here. */
	public static void registerLegacyCompostables() {
	}

	/**
	 * The four sound helpers differ only in the block sound set they apply to the given
	 * properties.
	 */
	public static BlockBehaviour.Properties soundGlass(BlockBehaviour.Properties properties) {
		return properties.sound(BlockSoundSets.GLASS);
	}

	public static BlockBehaviour.Properties soundLantern(BlockBehaviour.Properties properties) {
		return properties.sound(BlockSoundSets.LANTERN);
	}

	public static BlockBehaviour.Properties soundGrass(BlockBehaviour.Properties properties) {
		return properties.sound(BlockSoundSets.GRASS);
	}

	public static BlockBehaviour.Properties soundCrop(BlockBehaviour.Properties properties) {
		return properties.sound(BlockSoundSets.CROP);
	}

	public static Item connoisseurSpawnEgg(Item.Properties properties, EntityType<ConnoisseurEntity> type) {
		// The entity type is put on the properties through spawns before the SpawnEggItem is built
		// from them.
		return new SpawnEggItem(properties.spawns(type));
	}
}
