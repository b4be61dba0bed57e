/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A composter: an item with a compost chance is used up and raises the level by one with that
 * chance; the seventh level makes it full, and using a full composter gives bone meal.
 */
public class ComposterBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 8);

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        int fill = state.getValue(LEVEL);
        if (fill == 8 || stack.getItem().compostChance() <= 0.0F) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            if (level.getRandom().nextFloat() < stack.getItem().compostChance()) {
                level.setBlock(pos, state.setValue(LEVEL, fill + 1 >= 7 ? 8 : fill + 1), UPDATE_CLIENTS);
            }
            if (!player.hasInfiniteMaterials()) stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (state.getValue(LEVEL) != 8) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            popResource(level, pos.above(), new ItemStack(Items.BONE_MEAL));
            level.setBlock(pos, state.setValue(LEVEL, 0), UPDATE_CLIENTS);
        }
        return InteractionResult.SUCCESS;
    }
}
