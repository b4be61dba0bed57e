/*
 * Registers two blocks with PlatformRegistry when the class loads, each field keeping a
 * RegistryHandle to its block. HEMP goes through registerBlock and gets no item of its own, while
 * WILD_HEMP goes through registerWithItem, which also registers a BlockItem under the same
 * identifier. Both paths end in register, which builds the block inside a supplier. initialize
 * only logs, but calling it makes the JVM initialize the class and so run these static
 * registrations.
 */
package net.brimetro.index;

import java.util.function.Function;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.platform.RegistryHandle;
import net.brimetro.world.block.HeritageFieldCropBlock;
import net.brimetro.world.block.WildHempBlock;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class BrimetroBlocks {
	/**
	 * No item is registered here. BrimetroItems.HEMP_SEEDS is the item that places this crop.
	 */
	public static final RegistryHandle<Block> HEMP = registerBlock("hemp", HeritageFieldCropBlock::new,
			BlockBehaviour.Properties.ofFullCopy(Blocks.WHEAT));
	/**
	 * Fern properties are copied in full, and an item is registered alongside the block.
	 */
	public static final RegistryHandle<Block> WILD_HEMP = registerWithItem("wild_hemp", WildHempBlock::new,
			BlockBehaviour.Properties.ofFullCopy(Blocks.FERN));

	private BrimetroBlocks() {
	}

	private static RegistryHandle<Block> registerWithItem(
			String path,
			Function<BlockBehaviour.Properties, Block> factory,
			BlockBehaviour.Properties properties
	) {
		Identifier identifier = Brimetro.id(path);
		ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, identifier);
		// The item key reuses the block's identifier, so block and item share one name in their
		// two registries.
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, identifier);
		// The block is registered first so the item supplier below can capture its handle;
		// handle.get() runs only when that supplier is invoked, not here.
		RegistryHandle<Block> handle = register(blockKey, factory, properties);
		PlatformRegistry.register(
				BuiltInRegistries.ITEM,
				itemKey,
				() -> new BlockItem(handle.get(), new Item.Properties().useBlockDescriptionPrefix().setId(itemKey))
		);
		return handle;
	}

	private static RegistryHandle<Block> registerBlock(
			String path,
			Function<BlockBehaviour.Properties, Block> factory,
			BlockBehaviour.Properties properties
	) {
		Identifier identifier = Brimetro.id(path);
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, identifier);
		return register(key, factory, properties);
	}

	private static RegistryHandle<Block> register(
			ResourceKey<Block> key,
			Function<BlockBehaviour.Properties, Block> factory,
			BlockBehaviour.Properties properties
	) {
		// setId(key) runs inside the supplier, just before the factory, so the properties carry
		// the key of the entry they build.
		return PlatformRegistry.register(
				BuiltInRegistries.BLOCK,
				key,
				() -> factory.apply(properties.setId(key))
		);
	}

	public static void initialize() {
		Brimetro.LOGGER.info("Registered Brimetro blocks");
	}
}
