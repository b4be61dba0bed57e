/*
 * Field crop with a FORM state that carries the plant's morphology form, so clients draw the shape
 * of the strain it grows. Hemp crops use the hemp form; strain crops use their strain's form.
 */
package net.brimetro.world.block;

import net.brimetro.world.strain.Morphology;
import net.brimetro.world.strain.MorphologyCatalog;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FieldCropBlock extends CropBlock {
	public static final IntegerProperty FORM = IntegerProperty.create("form", 0, Morphology.LAST_FORM);

	public FieldCropBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, FORM);
	}

	/** A new age-0 plant with the form of the strain it grows. */
	public BlockState stateForPlanting(ServerLevel level) {
		return defaultBlockState().setValue(FORM, plantedForm());
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState().setValue(FORM, plantedForm());
	}

	private int plantedForm() {
		return MorphologyCatalog.form(this instanceof StrainCropBlock crop ? crop.getStrainId() : "hemp", null);
	}
}
