/* Stand-in for the loader's biome modifiers: only what the mod's data asks of them. */
package net.neoforged.neoforge.common.world;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Reads data/<namespace>/neoforge/biome_modifier/*.json of type "neoforge:add_features". */
public final class BiomeModifiers {
    private BiomeModifiers() {
    }

    /** The placed features the data packs' biome modifiers add to a biome in one step. */
    public static List<ResourceKey<PlacedFeature>> featuresFor(ResourceKey<Biome> biome, String step) {
        List<ResourceKey<PlacedFeature>> features = new ArrayList<>();
        for (Identifier file : ResourceManager.CLASSPATH.listResources("neoforge/biome_modifier")) {
            JsonObject json;
            try (Reader reader = ResourceManager.CLASSPATH.getResource(file).orElseThrow().openAsReader()) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (!json.get("type").getAsString().equals("neoforge:add_features") || !json.get("step").getAsString().equals(step)) continue;
            // Only a single biome id or a #tag is read here, while the loader's add_features also
            // accepts a list of biomes, which getAsString rejects.
            String biomes = json.get("biomes").getAsString();
            boolean applies = biomes.startsWith("#")
                    ? TagKey.create(Registries.BIOME, Identifier.parse(biomes.substring(1))).contains(biome.identifier())
                    : Identifier.parse(biomes).equals(biome.identifier());
            // Likewise a single feature id only, where the loader also takes a list.
            if (applies) features.add(ResourceKey.create(Registries.PLACED_FEATURE, Identifier.parse(json.get("features").getAsString())));
        }
        return features;
    }
}
