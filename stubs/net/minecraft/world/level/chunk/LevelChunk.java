/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A 16-by-16 column of a world, from y -64 up, in sixteen-high sections. */
public class LevelChunk {
    public static final int MIN_SECTION = -4;
    public static final int SECTIONS = 24;
    private final Level level;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> found = new LinkedHashMap<>();
        level.blockEntities().forEach((pos, entity) -> { if (inside(pos)) found.put(pos, entity); });
        return found;
    }

    public LevelChunkSection[] getSections() {
        // New sections are built on each call here, unlike the game, which returns the chunk's
        // stored sections.
        LevelChunkSection[] sections = new LevelChunkSection[SECTIONS];
        for (int i = 0; i < SECTIONS; i++) sections[i] = new LevelChunkSection(level, chunkX, getSectionYFromSectionIndex(i), chunkZ);
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) { return MIN_SECTION + index; }

    private boolean inside(BlockPos pos) { return pos.getX() >> 4 == chunkX && pos.getZ() >> 4 == chunkZ; }
}
