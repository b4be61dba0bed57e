/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/** A container that may still wait for a loot table to fill it. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    private ResourceKey<LootParams> lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state, size);
    }

    public ResourceKey<LootParams> getLootTable() { return lootTable; }
}
