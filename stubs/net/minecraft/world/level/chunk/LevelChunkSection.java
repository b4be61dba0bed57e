/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A 16-cube part of a column. */
public class LevelChunkSection {
    private final Level level;
    private final int x;
    private final int y;
    private final int z;

    LevelChunkSection(Level level, int x, int y, int z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Whether any block here may match: the stand-in checks them all. */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (var entry : level.blocks().entrySet()) {
            BlockPos pos = entry.getKey();
            if (pos.getX() >> 4 == x && pos.getY() >> 4 == y && pos.getZ() >> 4 == z && predicate.test(entry.getValue())) return true;
        }
        return false;
    }
}
