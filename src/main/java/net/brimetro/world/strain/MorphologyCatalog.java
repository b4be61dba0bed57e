/*
 * Loads the packaged morphology JSON once, when the class is first used, and answers which matrix
 * cell a strain, hemp or a crossbred plant shows. The static block validates the sixteen cells,
 * the eight legacy mappings, the fallback and hemp cells, and each strain assignment. Any failure
 * is rethrown as ExceptionInInitializerError, so the class never serves half-filled maps. upgrade
 * and displayedForm translate pre-matrix families and forms, and personal resolves crossbred
 * plants through Morphology.inherit.
 */
package net.brimetro.world.strain;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MorphologyCatalog {
    private static final Map<Integer, Morphology> FAMILIES = new HashMap<>();
    private static final Map<String, Morphology> STRAINS = new HashMap<>();
    /**
     * Holds the strain ids whose confidence is MEDIUM and whose sources list is not empty.
     */
    private static final Set<String> REFERENCED = new HashSet<>();
    private static final List<Integer> LEGACY_CELLS;
    private static final int FALLBACK;
    private static final int HEMP;
    /**
     * A copy of the whole file, compared in full by validatePack.
     */
    private static final JsonObject DOCUMENT;

    static {
        try (final var stream = MorphologyCatalog.class.getResourceAsStream("/data/brimetro/visuals/morphology.json")) {
            if (stream == null) throw new IllegalArgumentException("Missing morphology catalog");
            final var root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.get("schema_version").getAsInt() != 2) throw new IllegalArgumentException("Unsupported morphology schema");
            DOCUMENT = root.deepCopy();

            for (final var element : root.getAsJsonArray("families")) {
                final var obj = element.getAsJsonObject();
                final var profile = parse(obj);
                // Stature and spread must equal the grid position times 30. For family 14, the
                // index is 5, so stature is 5 % 4 * 30 = 30 and spread is 5 / 4 * 30 = 30. The put
                // inside the condition also rejects a repeated family.
                if (!profile.onMatrix() || !profile.cell().equals(obj.get("cell").getAsString())
                        || profile.stature() != (profile.family() - Morphology.FIRST_CELL) % 4 * 30
                        || profile.spread() != (profile.family() - Morphology.FIRST_CELL) / 4 * 30
                        || FAMILIES.put(profile.family(), profile) != null) {
                    throw new IllegalArgumentException("Invalid or duplicate matrix cell: " + obj);
                }
            }
            if (FAMILIES.size() != 16) throw new IllegalArgumentException("Expected sixteen matrix cells");

            final var legacy = new ArrayList<Integer>();
            // Each entry passes through family(), so it must name one of the sixteen cells.
            // Position i serves former family i + 1 and saved form i + 10.
            for (final var element : root.getAsJsonArray("legacy_cells")) legacy.add(family(element.getAsInt()).family());
            if (legacy.size() != 8) throw new IllegalArgumentException("Expected eight former shape mappings");
            LEGACY_CELLS = List.copyOf(legacy);
            FALLBACK = family(root.get("fallback_cell").getAsInt()).family();
            HEMP = family(root.get("hemp_cell").getAsInt()).family();

            for (final var element : root.getAsJsonObject("strains").entrySet()) {
                final var obj = element.getValue().getAsJsonObject();
                final var profile = parse(obj);
                final var confidence = obj.get("confidence").getAsString();
                // A strain's profile must equal a family's profile exactly, traits included, not
                // just share its number.
                if (!element.getKey().matches("[a-z0-9_]+") || !family(profile.family()).equals(profile)
                        || !profile.cell().equals(obj.get("cell").getAsString())
                        || !Set.of("LOW", "MEDIUM").contains(confidence)) {
                    throw new IllegalArgumentException("Invalid morphology assignment: " + element.getKey());
                }
                STRAINS.put(element.getKey(), profile);
                if (confidence.equals("MEDIUM")) {
                    if (obj.getAsJsonArray("sources").isEmpty()) {
                        throw new IllegalArgumentException("Missing source for " + element.getKey());
                    }
                    REFERENCED.add(element.getKey());
                }
            }
            // Each strain profile equals a family profile, so sixteen distinct profiles means
            // every cell has at least one strain.
            if (new HashSet<>(STRAINS.values()).size() != 16) throw new IllegalArgumentException("Cultivars must occupy all sixteen cells");
        } catch (final Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private MorphologyCatalog() {
    }

    private static Morphology parse(JsonObject obj) {
        final var a = obj.getAsJsonArray("traits");
        if (a.size() != 5) throw new IllegalArgumentException("Invalid morphology traits");
        return new Morphology(obj.get("family").getAsInt(), a.get(0).getAsInt(), a.get(1).getAsInt(),
                a.get(2).getAsInt(), a.get(3).getAsInt(), a.get(4).getAsInt());
    }

    public static Morphology family(int id) {
        final var profile = FAMILIES.get(id);
        if (profile == null) throw new IllegalArgumentException("Unknown matrix cell " + id);
        return profile;
    }

    public static Morphology forId(String id) {
        if (id.equals("hemp")) return family(HEMP);
        // Unknown ids resolve to the fallback cell instead of failing.
        return STRAINS.getOrDefault(id, family(FALLBACK));
    }

    public static boolean hasReference(String id) {
        return REFERENCED.contains(id);
    }

    static boolean contains(String id) {
        return STRAINS.containsKey(id);
    }

    static Morphology upgrade(Morphology old) {
        // Family 0 goes to the fallback cell; families 1 to 8 read LEGACY_CELLS at family - 1.
        return old.onMatrix() ? old : family(old.family() == 0 ? FALLBACK : LEGACY_CELLS.get(old.family() - 1));
    }

    public static int displayedForm(int saved) {
        if (saved >= Morphology.FIRST_FORM) return saved;
        // Saved forms below 10 use the fallback cell, and forms 10 to 17 read LEGACY_CELLS at
        // saved - 10. For example, saved 12 shows the form of the third mapped cell.
        return family(saved < 10 ? FALLBACK : LEGACY_CELLS.get(saved - 10)).form();
    }

    /** Resolves every saved or missing crossbred profile to one canonical matrix cell. */
    public static Morphology personal(PersonalStrain strain) {
        if (strain.morphology().onMatrix()) return strain.morphology();
        // A former shape with any parent outside the catalog keeps its legacy mapping. A legacy 0,
        // or fully known parentage, is inherited anew from the parents' profiles, which needs at
        // least two parents.
        if (strain.morphology().family() != 0 && !strain.parents().stream().allMatch(MorphologyCatalog::contains)) {
            return upgrade(strain.morphology());
        }
        return Morphology.inherit(strain.parents().stream().map(MorphologyCatalog::forId).toList(), strain.id());
    }

    public static void validateCatalog(Collection<String> ids) {
        // Order and duplicates in ids are ignored, but the two id sets must match exactly.
        if (!STRAINS.keySet().equals(new HashSet<>(ids))) throw new IllegalArgumentException("Morphology/catalog identity mismatch");
    }

    public static void validatePack(JsonObject document) {
        // Any difference from the packaged file, even in a single value, is rejected.
        if (!DOCUMENT.equals(document)) throw new IllegalArgumentException("Packaged visual assignments are fixed for client/server parity");
    }

    public static int form(String id, PersonalStrain personal) {
        return personal == null ? forId(id).form() : personal(personal).form();
    }
}
