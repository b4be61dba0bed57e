/*
 * Puts each landrace strain into world generation. For every id in StrainCatalog.LANDRACES it
 * registers a Fabric biome modification that adds that strain's placed feature to the vegetal
 * decoration step of biomes carrying the matching tag. If the catalog is empty, nothing is added.
 */
package net.brimetro.fabric.worldgen;

import net.brimetro.Brimetro;
import net.brimetro.world.strain.StrainCatalog;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BrimetroWorldGen {
    private BrimetroWorldGen() {
    }

    public static void initialize() {
        // For a landrace id like "abc", placed feature brimetro:wild_abc goes into biomes tagged
        // brimetro:has_wild_abc. Both must be present in data.
        for (String strainId : StrainCatalog.LANDRACES) {
            ResourceKey<PlacedFeature> feature = ResourceKey.create(Registries.PLACED_FEATURE, Brimetro.id("wild_" + strainId));
            TagKey<Biome> biomeTag = TagKey.create(Registries.BIOME, Brimetro.id("has_wild_" + strainId));
            // The feature is named only by key, so the placed feature and the tag must both come
            // from data.
            BiomeModifications.addFeature(BiomeSelectors.tag(biomeTag), GenerationStep.Decoration.VEGETAL_DECORATION, feature);
        }
    }
}
