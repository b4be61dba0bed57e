/* Stand-in for the game or loader type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
