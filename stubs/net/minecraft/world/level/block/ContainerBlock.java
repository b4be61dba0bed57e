/* Stand-in for the game's chest, barrel, furnace, smoker and campfire blocks: a block that holds a container. */
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A block whose block entity keeps items. */
public class ContainerBlock extends Block implements EntityBlock {
    private final BiFunction<BlockPos, BlockState, BlockEntity> factory;

    public ContainerBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, BlockEntity> factory) {
        super(properties);
        this.factory = factory;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return factory.apply(pos, state); }

    /** Furnaces and campfires cook on the server each tick. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (!(level instanceof ServerLevel)) return null;
        // Campfires cook here lit or not, and chests and barrels get an idle ticker; the game
        // cooks only on a lit campfire, else cools its progress, and gives those containers none.
        return (BlockEntityTicker<T>) (BlockEntityTicker<BlockEntity>) (tickLevel, pos, tickState, entity) -> {
            if (entity instanceof AbstractFurnaceBlockEntity furnace) AbstractFurnaceBlockEntity.serverTick((ServerLevel) tickLevel, pos, tickState, furnace);
            else if (entity instanceof CampfireBlockEntity campfire) CampfireBlockEntity.cookTick((ServerLevel) tickLevel, pos, tickState, campfire);
        };
    }
}
