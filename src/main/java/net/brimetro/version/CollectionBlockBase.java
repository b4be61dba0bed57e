/*
 * Abstract block-entity block for the collection blocks; each subclass supplies recreate, which
 * builds a fresh instance of the same block from a given set of properties.
 */
package net.brimetro.version;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Common base for the collection blocks. */
public abstract class CollectionBlockBase extends BaseEntityBlock {

	protected CollectionBlockBase(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/** Builds a new instance of this block with the given properties. */
	protected abstract CollectionBlockBase recreate(BlockBehaviour.Properties properties);
}
