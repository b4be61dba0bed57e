/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.tags;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A named set of registry entries. Its members are read from the data packs on the class path
 * (data/ns/tags/registry/path.json); the game's own tags that the mod reads ship with no data here
 * and are listed below.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> GAME_TAGS = Map.of(
            "item/minecraft:eggs", Set.of("minecraft:egg"),
            "item/c:eggs", Set.of("minecraft:egg"));

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the entry with this id is in the tag. */
    public boolean contains(Identifier id) {
        return MEMBERS.computeIfAbsent(this, TagKey::load).contains(id);
    }

    private static Set<Identifier> load(TagKey<?> tag) {
        String folder = tag.registry.identifier().getPath();
        Set<Identifier> members = new HashSet<>();
        GAME_TAGS.getOrDefault(folder + "/" + tag.location, Set.of()).forEach(id -> members.add(Identifier.parse(id)));
        Identifier file = Identifier.fromNamespaceAndPath(tag.location.getNamespace(), "tags/" + folder + "/" + tag.location.getPath() + ".json");
        ResourceManager.CLASSPATH.getResource(file).ifPresent(resource -> {
            try (Reader reader = resource.openAsReader()) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (entry.startsWith("#")) members.addAll(load(new TagKey<>(tag.registry, Identifier.parse(entry.substring(1)))));
                    else members.add(Identifier.parse(entry));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return members;
    }
}
