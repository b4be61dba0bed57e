/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network.syncher;

/** The kind of value a synched slot holds. */
public interface EntityDataSerializer<T> {
}
