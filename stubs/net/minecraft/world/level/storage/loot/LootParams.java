/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** What a loot roll knows about: the world and keyed values such as the broken block's entity. */
public class LootParams {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParams.Key<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() { return level; }

        public <T> Builder withParameter(LootContextParams.Key<T> key, T value) {
            params.put(key, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParams.Key<T> key) {
            return (T) params.get(key);
        }
    }
}
