/*
 * Runs resource reloads through the test Host. The resource manager's own data must reload without
 * error. A directory pack that overrides strain files must be refused with an
 * IllegalArgumentException whose message names the kind of change.
 */
package net.brimetro.world.strain;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.brimetro.host.Host;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalogReloadValidatorTest {
    private static final Host HOST = new Host(true);

    @Test
    void aReloadAcceptsTheShippedDataAndRejectsAPackThatChangesAStrain(@TempDir Path pack) throws Exception {
        assertDoesNotThrow(() -> HOST.reload(HOST.server.getResourceManager()));
        Path strains = Files.createDirectories(pack.resolve("data/brimetro/strains"));
        // Reads the bundled thai.json from the test classpath and changes only its era from 1 to 2
        // before writing it into the pack.
        String thai = new String(CatalogReloadValidatorTest.class.getResourceAsStream("/data/brimetro/strains/thai.json").readAllBytes());
        Files.writeString(strains.resolve("thai.json"), thai.replace("\"era\": 1", "\"era\": 2"));
        var error = assertThrows(IllegalArgumentException.class, () -> HOST.reload(Host.withPack(pack)));
        // The message must name the changed strain id, thai.
        assertTrue(error.getMessage().contains("fixed for client/server parity: thai"));
    }

    @Test
    void aPackMayNotAddOrRemoveAStrain(@TempDir Path pack) throws Exception {
        Path strains = Files.createDirectories(pack.resolve("data/brimetro/strains"));
        // Overrides the strain index with a list of three ids, which the reload must refuse as a
        // change to the set of strains.
        Files.writeString(strains.resolve("index.json"), "[\"afghani\", \"hindu_kush\", \"og_kush\"]");
        var error = assertThrows(IllegalArgumentException.class, () -> HOST.reload(Host.withPack(pack)));
        assertTrue(error.getMessage().contains("Morphology/catalog identity mismatch"));
    }
}
