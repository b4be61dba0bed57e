/*
 * Field crop with a FORM state that carries the plant's morphology form, so clients draw the shape
 * of the strain it grows. Hemp crops use the hemp form; strain crops use their strain's form.
 * Growth follows the loader's crop growth speed, and a UV lamp above lights the crop.
 */
package net.brimetro.world.block;

import net.brimetro.platform.Services;
import net.brimetro.world.strain.Morphology;
import net.brimetro.world.strain.MorphologyCatalog;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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

	/**
	 * Grows one age with the loader's crop growth speed; a UV lamp above stands in for daylight,
	 * so a lit crop also grows in the dark.
	 */
	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if ((level.getMaxLocalRawBrightness(pos) >= 9 || UVLampBlock.isUnderUVLamp(level, pos)) && !isMaxAge(state)
				&& random.nextInt((int) (25.0F / Services.PLATFORM.getCropGrowthSpeed(this, state, level, pos)) + 1) == 0) {
			level.setBlock(pos, state.setValue(getAgeProperty(), getAge(state) + 1), Block.UPDATE_CLIENTS);
		}
	}

	private int plantedForm() {
		return MorphologyCatalog.form(this instanceof StrainCropBlock crop ? crop.getStrainId() : "hemp", null);
	}
}
