package net.brimetro.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
    @Test
    void neoForgeEntryClassesLoadTheCatalogRegistriesCommandsAndClient() {
        Host host = new Host(true);
        assertEquals(16, StrainCatalog.getAll().size());
        assertNotNull(BuiltInRegistries.ITEM.getValue(Brimetro.id("herbarium")));
        assertNotNull(BuiltInRegistries.BLOCK.getValue(Brimetro.id("uv_lamp")));
        assertNotNull(host.dispatcher.getRoot().getChild("brimetro"));
        assertNotNull(BuiltInClientRegistries.ENTITY_RENDERER.getValue(Brimetro.id("connoisseur")));
    }
}
