/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.material;

/** How a block reacts to a piston. */
public enum PushReaction { NORMAL, IMMOVEABLE }
