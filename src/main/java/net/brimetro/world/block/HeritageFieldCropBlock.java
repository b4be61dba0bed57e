/*
 * Field crop whose seed item is hemp seeds and whose empty-handed use harvests a mature plant in
 * place. Below age 5 the use passes on. From age 5 the server drops one hemp and one wet bud and
 * resets the crop to age 0, while the client only reports success.
 */
package net.brimetro.world.block;

import net.brimetro.index.BrimetroItems;
import net.brimetro.world.strain.PersonalStacks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The heritage field crop: a no-item harvest at full growth drops hemp and a wet
 * bud and cycles the crop straight back to age 0.
 */
public class HeritageFieldCropBlock extends FieldCropBlock {

	public HeritageFieldCropBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override protected ItemLike getBaseSeedId() { return BrimetroItems.HEMP_SEEDS; }

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// PASS lets an immature crop leave the click to other handling instead of consuming it.
		if (getAge(state) < 5) return InteractionResult.PASS;
		if (!level.isClientSide()) {
			popResource(level, pos, new ItemStack(BrimetroItems.HEMP.get()));
			popResource(level, pos, new ItemStack(BrimetroItems.genericProduct(PersonalStacks.Form.WET_BUD)));
			// Resetting the age instead of breaking the block keeps the crop planted for another
			// growth cycle, and UPDATE_ALL notifies both neighbours and clients.
			level.setBlock(pos, state.setValue(getAgeProperty(), 0), Block.UPDATE_ALL);
		}
		return InteractionResult.SUCCESS;
	}
}
