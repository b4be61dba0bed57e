/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.sounds;

/** The sound sets a block can make. */
public enum BlockSoundSets { GLASS, LANTERN, GRASS, CROP }
