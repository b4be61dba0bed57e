/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.levelgen.placement;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A feature with where it goes, read from data/<ns>/worldgen/placed_feature/<path>.json and the
 * configured feature it names. Placement may hold "minecraft:rarity_filter", "minecraft:in_square"
 * and "minecraft:heightmap" (the biome check is the caller's); the feature may be a
 * "minecraft:random_patch" of a "minecraft:simple_block" filtered by "minecraft:matching_blocks".
 */
public class PlacedFeature {
    private PlacedFeature() {
    }

    /** Places the feature in one chunk; returns how many blocks it set. */
    public static int place(Level level, ResourceKey<PlacedFeature> key, int chunkX, int chunkZ, RandomSource random) {
        JsonObject placed = read(key.identifier(), "placed_feature");
        BlockPos origin = new BlockPos(chunkX * 16, 0, chunkZ * 16);
        for (JsonElement element : placed.getAsJsonArray("placement")) {
            JsonObject modifier = element.getAsJsonObject();
            switch (modifier.get("type").getAsString()) {
                case "minecraft:rarity_filter" -> {
                    // The real rarity filter keeps the feature when a float roll is below
                    // 1/chance; this stub keeps it when an int roll in [0, chance) is 0, the same
                    // odds from a different draw.
                    if (random.nextInt(modifier.get("chance").getAsInt()) != 0) return 0;
                }
                case "minecraft:in_square" -> origin = origin.offset(random.nextInt(16), 0, random.nextInt(16));
                // The modifier's own "heightmap" field is ignored here and WORLD_SURFACE is always
                // used, whereas the game reads the map type from the modifier.
                case "minecraft:heightmap" -> origin = new BlockPos(origin.getX(), level.getHeight(Heightmap.Types.WORLD_SURFACE, origin.getX(), origin.getZ()), origin.getZ());
                // The biome filter passes every position in this stub; in the game it drops
                // positions whose biome does not list the feature.
                case "minecraft:biome" -> { }
                default -> throw new IllegalArgumentException("Unknown placement " + modifier.get("type"));
            }
        }
        return configured(level, read(Identifier.parse(placed.get("feature").getAsString()), "configured_feature"), origin, random);
    }

    private static int configured(Level level, JsonObject feature, BlockPos origin, RandomSource random) {
        JsonObject config = feature.getAsJsonObject("config");
        switch (feature.get("type").getAsString()) {
            case "minecraft:random_patch" -> {
                int placed = 0;
                int spread = config.get("xz_spread").getAsInt();
                int ySpread = config.get("y_spread").getAsInt();
                JsonObject inner = config.getAsJsonObject("feature");
                for (int tries = config.get("tries").getAsInt(); tries > 0; tries--) {
                    BlockPos pos = origin.offset(random.nextInt(spread + 1) - random.nextInt(spread + 1),
                            random.nextInt(ySpread + 1) - random.nextInt(ySpread + 1), random.nextInt(spread + 1) - random.nextInt(spread + 1));
                    if (allowed(level, inner, pos)) placed += configured(level, inner.getAsJsonObject("feature"), pos, random);
                }
                return placed;
            }
            case "minecraft:simple_block" -> {
                JsonObject state = config.getAsJsonObject("to_place").getAsJsonObject("state");
                // Only "Name" is read, so any "Properties" are dropped and the block's default
                // state is set; the game keeps those properties and also skips a state that cannot
                // survive at the spot.
                return level.setBlock(origin, BuiltInRegistries.BLOCK.getValue(Identifier.parse(state.get("Name").getAsString())).defaultBlockState(), 2) ? 1 : 0;
            }
            default -> throw new IllegalArgumentException("Unknown feature " + feature.get("type"));
        }
    }

    private static boolean allowed(Level level, JsonObject placedInner, BlockPos pos) {
        if (!placedInner.has("placement")) return true;
        for (JsonElement element : placedInner.getAsJsonArray("placement")) {
            // The modifier's type is not checked, and a predicate holding "predicates" is treated
            // as all-of, with each test needing a single-block match.
            JsonObject predicate = element.getAsJsonObject().getAsJsonObject("predicate");
            JsonArray tests = predicate.has("predicates") ? predicate.getAsJsonArray("predicates") : new JsonArray();
            if (!predicate.has("predicates")) tests.add(predicate);
            for (JsonElement test : tests) {
                JsonObject match = test.getAsJsonObject();
                var offset = match.has("offset") ? match.getAsJsonArray("offset") : null;
                BlockPos at = offset == null ? pos : pos.offset(offset.get(0).getAsInt(), offset.get(1).getAsInt(), offset.get(2).getAsInt());
                Identifier block = BuiltInRegistries.BLOCK.getKey(level.getBlockState(at).getBlock());
                if (!Identifier.parse(match.get("blocks").getAsString()).equals(block)) return false;
            }
        }
        return true;
    }

    private static JsonObject read(Identifier id, String kind) {
        Identifier file = Identifier.fromNamespaceAndPath(id.getNamespace(), "worldgen/" + kind + "/" + id.getPath() + ".json");
        try (Reader reader = ResourceManager.CLASSPATH.getResource(file)
                .orElseThrow(() -> new IllegalArgumentException("Missing " + file)).openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
