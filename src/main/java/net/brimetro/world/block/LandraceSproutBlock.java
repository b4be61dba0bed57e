/*
 * A wild landrace sprout: the wild hemp bush under the landrace's own block, so renderers and the
 * crop upgrade can tell landrace sprouts apart.
 */
package net.brimetro.world.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LandraceSproutBlock extends WildHempBlock {
    public LandraceSproutBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
