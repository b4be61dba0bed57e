/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.network.syncher;

/** One synched slot of an entity class. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
