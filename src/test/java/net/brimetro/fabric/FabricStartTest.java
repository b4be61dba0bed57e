/*
 * Starts a Fabric host and checks what its entry classes set up: sixteen catalogue strains, the
 * herbarium item and UV lamp block, the brimetro command root, the connoisseur renderer, and the
 * JEI plugin loaded from the mod's code location with workshop recipes.
 */
package net.brimetro.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import mezz.jei.library.load.PluginLoader;
import net.brimetro.Brimetro;
import net.brimetro.compat.jei.BrimetroJeiPlugin;
import net.brimetro.host.Host;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void fabricEntryClassesLoadTheCatalogRegistriesCommandsClientAndJeiPlugin() throws Exception {
        Host host = new Host(false);
        // The same sixteen the NeoForge start check expects.
        assertEquals(16, StrainCatalog.getAll().size());
        assertTrue(BuiltInRegistries.ITEM.containsKey(Brimetro.id("herbarium")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Brimetro.id("uv_lamp")));
        assertNotNull(host.dispatcher.getRoot().getChild("brimetro"));
        assertNotNull(BuiltInClientRegistries.ENTITY_RENDERER.getValue(Brimetro.id("connoisseur")));
        PluginLoader jei = PluginLoader.load(Path.of(Brimetro.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        // The mod's plugin must be the first one JEI finds at that location.
        assertInstanceOf(BrimetroJeiPlugin.class, jei.plugins.getFirst());
        assertFalse(jei.recipes.get(BrimetroJeiPlugin.WORKSHOP_TYPE).isEmpty());
    }
}
