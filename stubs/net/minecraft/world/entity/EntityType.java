/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package net.minecraft.world.entity;

public class EntityType<T extends net.minecraft.world.entity.Entity> {
}
