/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.levelgen;

/** The kinds of highest-block maps. */
public final class Heightmap {
    private Heightmap() {
    }

    public enum Types { MOTION_BLOCKING_NO_LEAVES, WORLD_SURFACE }
}
