/*
 * Checks CatalogData.validate and CatalogData.parse with small entries made by a helper. A valid
 * catalog must pass, and each broken catalog must throw IllegalArgumentException whose message
 * starts with a given prefix.
 */
package net.brimetro.world.strain;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

class CatalogDataTest {
    /**
     * Makes an entry whose first three text fields all equal the id. An empty parents list makes
     * it a WILD entry, otherwise CRAFTING. The single speed effect lasts the given seconds, which
     * is the value the unbalanced case changes.
     */
    private static CatalogData.Entry entry(String id, List<String> parents, List<String> lineageParents, int seconds) {
        return new CatalogData.Entry(id, id, id, 1, "", "", parents, 0x336633,
                List.of(new CatalogData.Effect("minecraft:speed", seconds, 0)), "EXISTING", List.of(),
                List.of(new CatalogData.Lineage("CROSS", lineageParents, "UNKNOWN", List.of(), "")),
                parents.isEmpty() ? "WILD" : "CRAFTING", parents, 0, 0, 0);
    }

    /**
     * Only the start of the message is matched, so the validator may add details after the prefix.
     * The full message becomes the assertion's failure text.
     */
    private static void rejects(String message, CatalogData.Entry... entries) {
        var error = assertThrows(IllegalArgumentException.class, () -> CatalogData.validate(List.of(entries)));
        assertTrue(error.getMessage().startsWith(message), error.getMessage());
    }

    @Test
    void crossesMustBeReachableUniqueAndBalanced() {
        var a = entry("a", List.of(), List.of(), 20);
        var b = entry("b", List.of(), List.of(), 20);
        // The cross comes before its parents in the list, so validation must not depend on list
        // order.
        assertDoesNotThrow(() -> CatalogData.validate(List.of(entry("ab", List.of("a", "b"), List.of("a", "b"), 20), a, b)));
        // Changing only b's effect from 20 to 31 seconds makes the catalog fail the balance check.
        rejects("Unbalanced effect", a, entry("b", List.of(), List.of(), 31));
        // Parent c is absent from the list.
        rejects("Missing research prerequisite", a, entry("ac", List.of("a", "c"), List.of(), 20));
        // ab and ba name the same two parents in swapped order, and the validator must reject this
        // as the same seed pair.
        rejects("Ambiguous seed combination", a, b, entry("ab", List.of("a", "b"), List.of(), 20), entry("ba", List.of("b", "a"), List.of(), 20));
        rejects("Duplicate/invalid strain ID", a, entry("a", List.of(), List.of(), 20));
    }

    @Test
    void historicalLineageMayNotLoop() {
        // a's lineage names b and b's lineage names a, a loop of two entries; crafting parents are
        // empty, so only the lineage graph is in play.
        rejects("Historical lineage cycle", entry("a", List.of(), List.of("b"), 20), entry("b", List.of(), List.of("a"), 20));
    }

    @Test
    void parseTakesOnlyARealBooleanForPlayable() {
        // playable is the JSON string "true", not a boolean, so parse must reject it rather than
        // coerce it.
        var json = JsonParser.parseString("{\"schema_version\": 1, \"id\": \"x\", \"playable\": \"true\"}").getAsJsonObject();
        assertThrows(IllegalArgumentException.class, () -> CatalogData.parse(json));
    }
}
