/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.sounds;

/** Which volume slider a sound follows. */
public enum SoundSource { BLOCKS, PLAYERS, NEUTRAL }
