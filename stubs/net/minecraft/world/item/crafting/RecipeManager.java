/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

/** The recipes of the data packs, read from data/<namespace>/recipe/*.json by their serializer. */
public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    /** Reads every recipe file of the data packs; each "type" names a registered serializer. */
    public void load(ResourceManager resources) {
        for (Identifier file : resources.listResources("recipe")) {
            try (Reader reader = resources.getResource(file).orElseThrow().openAsReader()) {
                var json = JsonParser.parseReader(reader);
                Identifier type = Identifier.parse(json.getAsJsonObject().get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null) throw new IllegalArgumentException("Unknown recipe type " + type + " in " + file);
                recipes.add(serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public List<Recipe<?>> recipes() { return recipes; }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<T> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream().filter(recipe -> recipe.getType() == type).map(recipe -> (T) recipe)
                .filter(recipe -> recipe.matches(input, level)).findFirst();
    }
}
