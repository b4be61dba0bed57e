/*
 * Loads the packaged strain catalog from classpath JSON and checks it for consistency. `load`
 * reads index.json as an array of ids, parses each matching file with `parse` in index order, then
 * passes the whole list to `validate` and returns an immutable copy. `parse` turns one JSON object
 * into an immutable Entry of records and lists. `validate` cross-checks ids, aliases, recipes,
 * lineage sources and cycles, and recipe reachability across all entries. Both are public, and the
 * reload validator reuses them on resource-manager data.
 */
package net.brimetro.world.strain;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CatalogData {
	public record Lineage(String relation, List<String> parents, String confidence, List<String> sourceUrls, String notes) {}
	public record Effect(String id, int seconds, int amplifier) {}
	/**
	 * Components follow the order in which `parse` reads them. The last three come from the
	 * discovery object and default to 0.
	 */
	public record Entry(
			String id, String name, String esName, int era, String description, String gameplayLabel,
			List<String> gameplayParents, int displayColor, List<Effect> effects, String status,
			List<String> aliases, List<Lineage> lineage, String discoveryMethod,
			List<String> ingredients, int minimumDiscoveries, int emeraldCost, int paperCost
	) {}

	private CatalogData() {}

	private static JsonElement read(String id) {
		// A missing resource throws IllegalArgumentException directly, because the catch handles
		// only IOException.
		try (InputStream stream = CatalogData.class.getResourceAsStream("/data/brimetro/strains/" + id + ".json")) {
			if (stream == null) throw new IllegalArgumentException("Missing strain resource: " + id);
			return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		} catch (IOException error) {
			throw new IllegalStateException("Cannot read strain " + id, error);
		}
	}

	public static List<Entry> load() {
		List<Entry> entries = new ArrayList<>();
		// A failure in any single strain file is rewrapped with that file's id. A failure reading
		// the index itself is not rewrapped.
		for (JsonElement id : read("index").getAsJsonArray()) {
			try {
				entries.add(parse(read(id.getAsString()).getAsJsonObject()));
			} catch (RuntimeException error) {
				throw new IllegalArgumentException("Invalid cultivar resource " + id.getAsString()
						+ ".json: " + error.getMessage(), error);
			}
		}
		validate(entries);
		return List.copyOf(entries);
	}

	private static List<String> strings(JsonObject object, String key) {
		// An absent key yields an empty list. A present key that is not an array of strings
		// throws.
		if (!object.has(key)) return List.of();
		List<String> result = new ArrayList<>();
		for (JsonElement element : object.getAsJsonArray(key)) result.add(element.getAsString());
		return List.copyOf(result);
	}

	public static Entry parse(JsonObject root) {
		// The schema version must be exactly 1. "playable" must be a real JSON boolean set to
		// true, so the string "true" is rejected.
		if (integer(root, "schema_version") != 1) throw new IllegalArgumentException("Unsupported strain schema: " + root.get("id"));
		if (!root.get("playable").getAsJsonPrimitive().isBoolean()) {
			throw new IllegalArgumentException("playable must be a boolean: " + root.get("id"));
		}
		if (!root.get("playable").getAsBoolean()) {
			throw new IllegalArgumentException("Reference-only node in playable bootstrap: " + root.get("id"));
		}
		List<Effect> effects = new ArrayList<>();
		for (JsonElement element : root.getAsJsonArray("effects")) {
			JsonObject effect = element.getAsJsonObject();
			effects.add(new Effect(effect.get("id").getAsString(), integer(effect, "seconds"), integer(effect, "amplifier")));
		}
		List<Lineage> lineage = new ArrayList<>();
		for (JsonElement element : root.getAsJsonArray("lineage_variants")) {
			JsonObject value = element.getAsJsonObject();
			lineage.add(new Lineage(value.get("relation").getAsString(), strings(value, "parents"),
					value.get("confidence").getAsString(), strings(value, "source_urls"), value.get("notes").getAsString()));
		}
		// In the discovery object, "method" is required, "ingredients" may be absent, and the
		// three cost counts default to 0 when missing.
		JsonObject discovery = root.getAsJsonObject("discovery");
		return new Entry(root.get("id").getAsString(), root.get("name").getAsString(), root.get("es_name").getAsString(),
				integer(root, "era"), root.get("description").getAsString(), root.get("gameplay_label").getAsString(),
				strings(root, "gameplay_parents"), integer(root, "display_color"), List.copyOf(effects),
				root.get("catalog_status").getAsString(), strings(root, "aliases"), List.copyOf(lineage),
				discovery.get("method").getAsString(), strings(discovery, "ingredients"),
				discovery.has("minimum_discoveries") ? integer(discovery, "minimum_discoveries") : 0,
				discovery.has("emeralds") ? integer(discovery, "emeralds") : 0,
				discovery.has("paper") ? integer(discovery, "paper") : 0);
	}

	private static int integer(JsonObject object, String key) {
		JsonPrimitive primitive = object.getAsJsonPrimitive(key);
		// Only JSON numbers are accepted, never numeric strings.
		if (primitive == null || !primitive.isNumber()) {
			throw new IllegalArgumentException(key + " must be an integer");
		}
		// `intValueExact` rejects any fractional part or any value outside int range. For example,
		// 15.0 gives 15, while 15.5 and 2147483648 throw.
		try { return primitive.getAsBigDecimal().intValueExact(); }
		catch (ArithmeticException error) {
			throw new IllegalArgumentException(key + " must be an exact 32-bit integer", error);
		}
	}

	public static void validate(List<Entry> entries) {
		// The first loop fills byId with every entry, so the second loop can resolve references to
		// entries listed later.
		Map<String, Entry> byId = new HashMap<>();
		Set<String> aliases = new HashSet<>();
		for (Entry e : entries) {
			// `put` returns the earlier entry for a repeated id, so duplicates fail the same way
			// malformed ids do.
			if (!e.id.matches("[a-z0-9_]+") || byId.put(e.id, e) != null) {
				throw new IllegalArgumentException("Duplicate/invalid strain ID: " + e.id);
			}
			if (!Set.of("EXISTING", "RESEARCHED", "DISPUTED", "UNKNOWN").contains(e.status)) {
				throw new IllegalArgumentException("Unreconciled playable cultivar: " + e.id);
			}
			// Era must be 1–4 and the colour a 24-bit RGB value. At least one effect and one
			// lineage variant are required.
			if (e.era < 1 || e.era > 4 || e.displayColor < 0 || e.displayColor > 0xFFFFFF
					|| e.effects.isEmpty() || e.lineage.isEmpty()) {
				throw new IllegalArgumentException("Invalid strain fields: " + e.id);
			}
			// Each effect must last 15–30 seconds, with amplifier 0 or 1.
			for (Effect effect : e.effects) if (effect.seconds < 15 || effect.seconds > 30
					|| effect.amplifier < 0 || effect.amplifier > 1) {
				throw new IllegalArgumentException("Unbalanced effect: " + e.id);
			}
		}
		for (Entry e : entries) {
			// An alias must be well-formed, must not equal any strain id, and must be unique
			// across all entries.
			for (String alias : e.aliases) if (!alias.matches("[a-z0-9_]+") || byId.containsKey(alias) || !aliases.add(alias)) {
				throw new IllegalArgumentException("Invalid/ambiguous alias: " + alias);
			}
			if (!Set.of("WILD", "LEGACY_GAMEPLAY", "CRAFTING").contains(e.discoveryMethod)) {
				throw new IllegalArgumentException("Unknown acquisition method: " + e.id);
			}
			// Research cost gates are retired.
			if (e.minimumDiscoveries != 0 || e.emeraldCost != 0 || e.paperCost != 0) {
				throw new IllegalArgumentException("Research gates are retired: " + e.id);
			}
			// WILD strains have no parents or ingredients. Other strains need 2–9 parents, and the
			// ingredients must equal the parents in the same order, so [a,b] against [b,a] fails.
			boolean validRecipe = e.discoveryMethod.equals("WILD")
					? e.gameplayParents.isEmpty() && e.ingredients.isEmpty()
					: e.gameplayParents.size() >= 2 && e.gameplayParents.size() <= 9
					&& e.ingredients.equals(e.gameplayParents);
			if (!validRecipe) throw new IllegalArgumentException("Invalid seed recipe: " + e.id);
			if (Set.copyOf(e.gameplayParents).size() != e.gameplayParents.size()) {
				throw new IllegalArgumentException("Repeated seed ingredient: " + e.id);
			}
			for (String prerequisite : e.ingredients) {
				if (!byId.containsKey(prerequisite)) {
					throw new IllegalArgumentException("Missing research prerequisite: " + prerequisite + " for " + e.id);
				}
			}
			for (String parent : e.gameplayParents) if (!byId.containsKey(parent)) throw new IllegalArgumentException("Missing gameplay parent " + parent + " for " + e.id);
			for (Lineage value : e.lineage) {
				if (!Set.of("CROSS", "MULTIPARENT", "PHENOTYPE_SELECTION", "CLONE", "BACKCROSS", "REGIONAL_ANCESTRY", "UNKNOWN").contains(value.relation)
						|| !Set.of("HIGH", "MEDIUM", "LOW", "DISPUTED", "UNKNOWN").contains(value.confidence)) {
					throw new IllegalArgumentException("Invalid lineage enum: " + e.id);
				}
				if (!value.confidence.equals("UNKNOWN") && value.sourceUrls.isEmpty()) {
					throw new IllegalArgumentException("Unsourced lineage: " + e.id);
				}
				// HIGH needs at least two distinct source URLs.
				if (value.confidence.equals("HIGH") && value.sourceUrls.stream().distinct().count() < 2) {
					throw new IllegalArgumentException("HIGH requires corroborating sources: " + e.id);
				}
				for (String source : value.sourceUrls) if (!source.startsWith("https://")) {
					throw new IllegalArgumentException("Invalid source URL: " + e.id);
				}
				// Historical parents must be catalog ids or carry the "reference:" prefix. This
				// ensures `visit` only looks up ids that exist in byId.
				for (String parent : value.parents) if (!byId.containsKey(parent) && !parent.startsWith("reference:")) {
					throw new IllegalArgumentException("Missing historical parent: " + parent);
				}
			}
		}
		Set<String> visited = new HashSet<>();
		Set<String> visiting = new HashSet<>();
		// A depth-first walk over lineage parents rejects any cycle of historical ancestry.
		for (String id : byId.keySet()) visit(id, byId, visited, visiting);
		// Every recipe must be reachable from wild strains, and no two recipes
		// may share the same set of parents.
		Set<String> reachable = new HashSet<>();
		Set<List<String>> seen = new HashSet<>();
		for (Entry e : entries) {
			if (e.discoveryMethod.equals("WILD")) { reachable.add(e.id); continue; }
			// Parents are sorted before comparison, so [b,a] and [a,b] count as the same
			// combination.
			if (!seen.add(e.gameplayParents.stream().sorted().toList())) {
				throw new IllegalArgumentException("Ambiguous seed combination: " + e.id);
			}
		}
		// A fixed-point loop: each pass adds every entry whose parents are all reachable, and WILD
		// entries pass at once because they have no parents. With wild a and b, c from (a,b), and
		// d from (a,c), c is added before d. When d is listed first, d waits for the next pass.
		// entries.size() passes cover the longest chain.
		for (int pass = 0; pass < entries.size(); pass++) {
			for (Entry e : entries) if (reachable.containsAll(e.gameplayParents)) reachable.add(e.id);
		}
		// Ids are unique, so equal counts mean every entry was reached.
		if (reachable.size() != entries.size()) throw new IllegalArgumentException(
				"Unreachable seed recipes: " + byId.keySet().stream().filter(id -> !reachable.contains(id)).toList());
	}

	private static void visit(String id, Map<String, Entry> byId, Set<String> visited, Set<String> visiting) {
		// visited holds finished ids, and visiting holds ids on the current path. Reaching an id
		// already on the path is a cycle.
		if (visited.contains(id) || id.startsWith("reference:")) return;
		if (!visiting.add(id)) throw new IllegalArgumentException("Historical lineage cycle: " + id);
		for (Lineage value : byId.get(id).lineage) for (String parent : value.parents) visit(parent, byId, visited, visiting);
		visiting.remove(id); visited.add(id);
	}
}
