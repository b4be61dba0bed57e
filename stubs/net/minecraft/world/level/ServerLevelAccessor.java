/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** Access to the server world. */
public interface ServerLevelAccessor extends LevelReader {
    ServerLevel getLevel();
}
