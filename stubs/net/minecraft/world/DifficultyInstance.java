/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world;

/** How hard the world is at a place. */
public record DifficultyInstance(float effectiveDifficulty) {
}
