/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** The square edge of the world. */
public class WorldBorder {
    private final double size = 59999968;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.getX() + 0.5) < size / 2 && Math.abs(pos.getZ() + 0.5) < size / 2;
    }
}
