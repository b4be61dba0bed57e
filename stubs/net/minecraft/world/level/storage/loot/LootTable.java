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
 * of times, each roll taking its first item entry whose conditions hold. Conditions may test the
 * block's state properties ("minecraft:block_state_property") or a chance
 * ("minecraft:random_chance"); "minecraft:set_count" sets a count or a uniform range.
 */
public final class LootTable {
    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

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
            for (int roll = count(pool.get("rolls"), random); roll > 0; roll--) {
                for (JsonElement entryElement : array(pool, "entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    if (!holds(entry, state, random)) continue;
                    int count = 1;
                    for (JsonElement function : array(entry, "functions")) {
                        if (function.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) {
                            count = count(function.getAsJsonObject().get("count"), random);
                        }
                    }
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())), count);
                    if (!stack.isEmpty()) drops.add(stack);
                    break;
                }
            }
        }
        return drops;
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
                default -> throw new IllegalArgumentException("Unknown loot condition " + condition.get("condition"));
            }
        }
        return true;
    }
}
