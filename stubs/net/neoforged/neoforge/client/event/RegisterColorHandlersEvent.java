/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    /** Collects the tint sources of each block. */
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

        public void register(List<BlockTintSource> tintSources, Block... blocks) {
            for (Block block : blocks) sources.put(block, tintSources);
        }

        public Map<Block, List<BlockTintSource>> sources() { return sources; }
    }
}
