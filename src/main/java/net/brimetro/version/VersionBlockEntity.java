/*
 * Abstract block entity whose client update tag comes entirely from buildUpdateTag, so each
 * subclass defines its sync payload in one place.
 */
package net.brimetro.version;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Block entity base that routes the update tag through a single method every
 * subclass implements. */
public abstract class VersionBlockEntity extends BlockEntity {

	protected VersionBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The entity's own sync payload. */
	protected abstract CompoundTag buildUpdateTag();

	/**
	 * The registries argument is ignored, so the payload depends only on what buildUpdateTag
	 * returns.
	 */
	public CompoundTag getUpdateTag(HolderGetter.Provider registries) {
		return buildUpdateTag();
	}
}
