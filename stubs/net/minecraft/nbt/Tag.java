/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.nbt;

/** One value of the game's tagged binary data: a compound, a list, a string or a number. */
public interface Tag {
    Tag copy();
}
