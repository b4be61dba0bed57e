/*
 * Adds one wild hemp patch to world generation. It builds a biome tag key and a placed feature key
 * once, then registers a Fabric modification that adds the feature during vegetal decoration in
 * every biome with that tag.
 */
package net.brimetro.fabric.worldgen;

import net.brimetro.Brimetro;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class WildHempWorldgen {
    /**
     * The tag path contains a slash, so data must define it inside a has_feature folder under the
     * mod namespace.
     */
    private static final TagKey<Biome> GENERATES_WILD_HEMP = TagKey.create(
            Registries.BIOME,
            Brimetro.id("has_feature/wild_hemp")
    );

    /**
     * This key only names the feature. The placed feature itself has to be defined in data under
     * this id.
     */
    private static final ResourceKey<PlacedFeature> WILD_HEMP_FEATURE = ResourceKey.create(
            Registries.PLACED_FEATURE,
            Brimetro.id("patch_wild_hemp")
    );

    private WildHempWorldgen() {
    }

    /**
     * Called once from BrimetroFabric.onInitialize before any world loads, so biome
     * modifications apply from the first generated chunk.
     */
    public static void initialize() {
        BiomeModifications.addFeature(
                BiomeSelectors.tag(GENERATES_WILD_HEMP),
                GenerationStep.Decoration.VEGETAL_DECORATION,
                WILD_HEMP_FEATURE
        );
        // Logged only after the modification call returns.
        Brimetro.LOGGER.info("Registered Brimetro Wild Hemp worldgen");
    }
}
