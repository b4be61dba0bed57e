/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** The advancements the data packs define, read from data/<namespace>/advancement/<path>.json. */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    public void load(ResourceManager resources) {
        for (Identifier file : resources.listResources("advancement")) {
            resources.getResource(file).ifPresent(resource -> {
                try (var reader = resource.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    // Only the criterion names are kept, unlike the game, which also reads
                    // requirements, parent, display and rewards.
                    List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
                    String path = file.getPath().substring("advancement/".length(), file.getPath().length() - ".json".length());
                    Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), path);
                    advancements.put(id, new AdvancementHolder(id, criteria));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
        }
    }

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
