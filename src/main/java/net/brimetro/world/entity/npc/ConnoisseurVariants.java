/*
 * Loads the connoisseur definitions once, at class initialisation, from a JSON array on the
 * classpath. They are exposed as an immutable list whose index is the variant number. Any problem
 * fails class initialisation, so the first use of the class throws.
 */
package net.brimetro.world.entity.npc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ConnoisseurVariants {

    /**
     * id and wolf are lowercase-and-underscore names; color holds the parsed hexadecimal value.
     */
    public record Variant(String id, String wolf, int color) {
    }

    public static final List<Variant> ALL = load();

    private ConnoisseurVariants() {
    }

    private static List<Variant> load() {
        try (InputStream stream = ConnoisseurVariants.class.getResourceAsStream("/data/brimetro/connoisseurs.json")) {
            if (stream == null) throw new IllegalArgumentException("Missing connoisseurs.json");
            JsonArray entries = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonArray();
            List<Variant> variants = new ArrayList<>();
            for (JsonElement element : entries) {
                JsonObject entry = element.getAsJsonObject();
                String id = entry.get("id").getAsString();
                String wolf = entry.get("wolf").getAsString();
                // Ids and wolf names may contain only lowercase letters and underscores, and an id
                // may appear only once.
                if (!id.matches("[a-z_]+") || !wolf.matches("[a-z_]+") || variants.stream().anyMatch(old -> old.id().equals(id)))
                    throw new IllegalArgumentException("Invalid or repeated companion identity: " + id);
                // color is read as a hexadecimal string, so "ff8800" becomes 16746496.
                variants.add(new Variant(
                        id,
                        wolf,
                        Integer.parseInt(entry.get("color").getAsString(), 16)
                ));
            }
            // The count must be exactly six, matching the fixed variant loops over 0 to 5 that
            // index this list.
            if (variants.size() != 6) throw new IllegalArgumentException("Exactly six connoisseurs required");
            return List.copyOf(variants);
        } catch (Exception error) {
            throw new IllegalStateException("Invalid BRIMETRO connoisseur definitions", error);
        }
    }
}
