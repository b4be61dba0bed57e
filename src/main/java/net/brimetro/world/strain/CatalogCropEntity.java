/*
 * Block entity with no state or behaviour of its own, bound to the type
 * CropVisualRegistry.CATALOG_ENTITY.
 */
package net.brimetro.world.strain;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class CatalogCropEntity extends BlockEntity {
	public CatalogCropEntity(BlockPos pos, BlockState state) { super(CropVisualRegistry.CATALOG_ENTITY.get(), pos, state); }
}
