/*
 * Runs on each resource-manager reload and rebuilds the strain catalog from the managed resources
 * rather than the classpath. It parses every index id with `CatalogData.parse` and runs
 * `CatalogData.validate` and the morphology checks. It then requires the id set and every Entry to
 * equal what StrainCatalog registered at bootstrap. Any exception, including a missing resource
 * from `orElseThrow`, is rewrapped into a single IllegalArgumentException.
 */
package net.brimetro.world.strain;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brimetro.Brimetro;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class CatalogReloadValidator implements ResourceManagerReloadListener {
	@Override public void onResourceManagerReload(ResourceManager manager) {
		List<CatalogData.Entry> entries = new ArrayList<>();
		Set<String> indexIds = new HashSet<>();
		try {
			try (BufferedReader reader = manager.getResource(Brimetro.id("strains/index.json")).orElseThrow().openAsReader()) {
				for (JsonElement candidate : JsonParser.parseReader(reader).getAsJsonArray()) {
					String id = candidate.getAsString();
					// Ids must be well-formed and unique. They are kept in a HashSet, so the files
					// are parsed in set order, not index order.
					if (!id.matches("[a-z0-9_]+") || !indexIds.add(id)) {
						throw new IllegalArgumentException("Invalid/duplicate catalog index entry: " + id);
					}
				}
			}
			for (String id : indexIds) {
				try (BufferedReader reader = manager.getResource(Brimetro.id("strains/" + id + ".json"))
						.orElseThrow().openAsReader()) {
					CatalogData.Entry entry = CatalogData.parse(JsonParser.parseReader(reader).getAsJsonObject());
					// The file name must match the id inside the file.
					if (!id.equals(entry.id())) throw new IllegalArgumentException("Strain path/ID mismatch: " + id);
					entries.add(entry);
				}
			}
			CatalogData.validate(entries);
			MorphologyCatalog.validateCatalog(indexIds);
			try (BufferedReader reader = manager.getResource(Brimetro.id("visuals/morphology.json"))
					.orElseThrow().openAsReader()) {
				MorphologyCatalog.validatePack(JsonParser.parseReader(reader).getAsJsonObject());
			}
			// Cultivars are registered at bootstrap. A reload may validate datapack
			// content, but must not change the set of cultivars or their packaged metadata.
			Set<String> registered = new HashSet<>(StrainCatalog.CATALOG.keySet());
			if (!indexIds.equals(registered)) throw new IllegalArgumentException(
					"Cultivar item identities are frozen at bootstrap. Datapacks cannot add/remove registered cultivars.");
			// Entry is a record, so `equals` compares every field, including nested lists and
			// lineage and effect records.
			for (CatalogData.Entry entry : entries) if (!entry.equals(StrainCatalog.get(entry.id()).getCatalogData())) {
				throw new IllegalArgumentException("Packaged strain metadata is fixed for client/server parity: "
						+ entry.id() + ". Override recipes/loot/tags for supported datapack balance edits.");
			}
			Brimetro.LOGGER.info("Validated {} packaged cultivar definitions on datapack reload", entries.size());
		} catch (Exception error) {
			// Any failure aborts the reload with a single validation error.
			throw new IllegalArgumentException("BRIMETRO strain data validation failed: " + error.getMessage(), error);
		}
	}
}
