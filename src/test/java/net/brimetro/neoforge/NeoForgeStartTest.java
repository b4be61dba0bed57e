/*
 * Starts a NeoForge host and checks the same start-up results as the Fabric start check, without
 * JEI: sixteen strains, the herbarium item, the UV lamp block, the command root and the
 * connoisseur renderer.
 */
package net.brimetro.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
    /**
     * Built once when the class loads.
     */
    private static final Host HOST = new Host(true);

    @Test
    void neoForgeEntryClassesLoadTheCatalogRegistriesCommandsAndClient() {
        Host host = HOST;
        assertEquals(16, StrainCatalog.getAll().size());
        assertTrue(BuiltInRegistries.ITEM.containsKey(Brimetro.id("herbarium")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Brimetro.id("uv_lamp")));
        assertNotNull(host.dispatcher.getRoot().getChild("brimetro"));
        assertNotNull(BuiltInClientRegistries.ENTITY_RENDERER.getValue(Brimetro.id("connoisseur")));
    }
}
