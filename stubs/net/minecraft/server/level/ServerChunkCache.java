/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

/** Hands out views of a world's 16-by-16 columns. */
public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) { return new LevelChunk(level, chunkX, chunkZ); }
}
