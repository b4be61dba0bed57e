/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class LootContextParams {
    public static final Key<BlockEntity> BLOCK_ENTITY = new Key<>("block_entity");

    /** The name of one loot value. */
    public record Key<T>(String name) {
    }

    private LootContextParams() {
    }
}
