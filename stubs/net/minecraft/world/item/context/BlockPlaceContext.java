/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Placing a block: it goes beside the clicked face, or into the clicked block when that is air. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    @Override
    public BlockPos getClickedPos() {
        BlockPos clicked = super.getClickedPos();
        return getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(getClickedFace());
    }
}
