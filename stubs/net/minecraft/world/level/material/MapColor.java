/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.material;

/** The colour a block shows on a map. */
public enum MapColor { PLANT, METAL }
