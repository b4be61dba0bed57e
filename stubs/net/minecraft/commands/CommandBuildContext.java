/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.commands;

/** The registries commands may read while they are built. */
public interface CommandBuildContext {
}
