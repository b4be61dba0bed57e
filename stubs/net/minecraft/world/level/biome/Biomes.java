/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Some of the game's own biomes, registered so tags and worldgen can name them. */
public final class Biomes {
    static {
        for (String name : new String[] {"plains", "meadow", "forest", "birch_forest", "taiga", "windswept_hills", "grove",
                "jungle", "sparse_jungle", "bamboo_jungle", "savanna", "savanna_plateau", "badlands", "desert",
                "swamp", "mangrove_swamp", "beach"}) {
            Registry.register(BuiltInRegistries.BIOME, Identifier.withDefaultNamespace(name), new Biome());
        }
    }

    private Biomes() {
    }
}
