/* Stand-in for the loader type of this name: only the members the mod calls. */
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    /** Picks the biomes in the tag. */
    public static Predicate<ResourceKey<Biome>> tag(TagKey<Biome> tag) {
        return biome -> tag.contains(biome.identifier());
    }
}
