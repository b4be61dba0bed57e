/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level;

/** A world that can be read. */
public interface LevelReader extends BlockGetter {
}
