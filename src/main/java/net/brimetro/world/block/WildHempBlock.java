/*
 * Declares a bush block that adds no behaviour to BushBlock and is configured only through its
 * constructor properties.
 */
package net.brimetro.world.block;

import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class WildHempBlock extends BushBlock {
    public WildHempBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
