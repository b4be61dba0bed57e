/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block's loot table from data/<namespace>/loot_table/blocks/<path>.json: pools rolled a number
 * of times, each roll picking one entry by weight among those whose conditions hold; a
 * "minecraft:alternatives" entry stands for its first child whose conditions hold. Conditions may
 * test the block's state properties ("minecraft:block_state_property") or a chance
 * ("minecraft:random_chance"); "minecraft:set_count" sets a count or a uniform range.
 */
public final class LootTable {
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    /**
     * A block with no table file gives an empty Optional here, while the game falls back to an
     * empty table.
     */
    public static Optional<LootTable> forBlock(Identifier block) {
        Identifier file = Identifier.fromNamespaceAndPath(block.getNamespace(), "loot_table/blocks/" + block.getPath() + ".json");
        return ResourceManager.CLASSPATH.getResource(file).map(resource -> {
            try (Reader reader = resource.openAsReader()) {
                return new LootTable(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public List<ItemStack> roll(BlockState state, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        for (JsonElement poolElement : array(json, "pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (!holds(pool, state, random)) continue;
            // Only "rolls" is read, so any "bonus_rolls" is ignored.
            for (int roll = count(pool.get("rolls"), random); roll > 0; roll--) {
                List<JsonObject> holding = new ArrayList<>();
                int total = 0;
                for (JsonElement entryElement : array(pool, "entries")) {
                    JsonObject entry = choose(entryElement.getAsJsonObject(), state, random);
                    if (entry == null) continue;
                    holding.add(entry);
                    total += weight(entry);
                }
                if (total == 0) continue;
                int pick = random.nextInt(total);
                JsonObject entry = holding.getFirst();
                for (JsonObject candidate : holding) {
                    entry = candidate;
                    if ((pick -= weight(candidate)) < 0) break;
                }
                int count = 1;
                for (JsonElement function : array(entry, "functions")) {
                    // Any other function is skipped, and set_count's "add" flag is ignored, so the
                    // count is always replaced.
                    if (function.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) {
                        count = count(function.getAsJsonObject().get("count"), random);
                    }
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())), count);
                // The stack is not split to the item's maximum size as the game does, so a large
                // count stays as one stack.
                if (!stack.isEmpty()) drops.add(stack);
            }
        }
        return drops;
    }

    /** The entry itself, or an alternatives entry's first child, whose conditions hold; else null. */
    private static JsonObject choose(JsonObject entry, BlockState state, RandomSource random) {
        if (!holds(entry, state, random)) return null;
        if (!"minecraft:alternatives".equals(entry.get("type").getAsString())) return entry;
        for (JsonElement child : array(entry, "children")) {
            JsonObject chosen = choose(child.getAsJsonObject(), state, random);
            if (chosen != null) return chosen;
        }
        return null;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static int count(JsonElement value, RandomSource random) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return value.getAsInt();
        int min = value.getAsJsonObject().get("min").getAsInt();
        return min + random.nextInt(value.getAsJsonObject().get("max").getAsInt() - min + 1);
    }

    private static boolean holds(JsonObject object, BlockState state, RandomSource random) {
        for (JsonElement element : array(object, "conditions")) {
            JsonObject condition = element.getAsJsonObject();
            switch (condition.get("condition").getAsString()) {
                case "minecraft:block_state_property" -> {
                    for (var property : condition.getAsJsonObject("properties").entrySet()) {
                        if (!property.getValue().getAsString().equals(state.valueName(property.getKey()))) return false;
                    }
                }
                case "minecraft:random_chance" -> {
                    if (random.nextFloat() >= condition.get("chance").getAsFloat()) return false;
                }
                // The game accepts many more condition types; this stub throws on any besides
                // these two.
                default -> throw new IllegalArgumentException("Unknown loot condition " + condition.get("condition"));
            }
        }
        return true;
    }
}
