/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A smoker: input slot 0, fuel slot 1, result slot 2, which takes nothing put in by hand. */
public class SmokerBlockEntity extends BaseContainerBlockEntity {
    public SmokerBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state, 3);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 2; }
}
