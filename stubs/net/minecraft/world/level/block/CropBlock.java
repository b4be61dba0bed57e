/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A planted crop that ages from 0 to 7 on random ticks while it has light. */
public class CropBlock extends BushBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, MAX_AGE);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState below, BlockGetter level, BlockPos pos) {
        return below.is(Blocks.FARMLAND);
    }

    public IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return MAX_AGE; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
    protected ItemLike getBaseSeedId() { return Items.WHEAT_SEEDS; }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getMaxLocalRawBrightness(pos) >= 9 && !isMaxAge(state)
                && random.nextInt((int) (25.0F / getGrowthSpeed(state, level, pos)) + 1) == 0) {
            level.setBlock(pos, state.setValue(getAgeProperty(), getAge(state) + 1), UPDATE_CLIENTS);
        }
    }

    /** Faster on farmland. */
    protected static float getGrowthSpeed(BlockState state, BlockGetter level, BlockPos pos) {
        return getGrowthSpeed(state.getBlock(), level, pos);
    }

    protected static float getGrowthSpeed(Block block, BlockGetter level, BlockPos pos) {
        // Only the block right below counts here: farmland gives 4, anything else 1; the game sums
        // the 3x3 farmland under the crop, counts moist soil more and slows crops planted in rows.
        return level.getBlockState(pos.below()).is(Blocks.FARMLAND) ? 4.0F : 1.0F;
    }
}
