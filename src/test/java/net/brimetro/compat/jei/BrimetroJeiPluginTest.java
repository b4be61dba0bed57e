package net.brimetro.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import mezz.jei.library.load.PluginLoader;
import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.world.strain.StrainCatalog;
import org.junit.jupiter.api.Test;

class BrimetroJeiPluginTest {
    @Test
    void jeiFindsThePluginWhichRegistersTheWorkshopRecipesStationsAndInfoPages() throws Exception {
        new Host(true);
        PluginLoader jei = PluginLoader.load(Path.of(Brimetro.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        assertEquals(1, jei.plugins.size());
        var recipes = jei.recipes.get(BrimetroJeiPlugin.WORKSHOP_TYPE);
        assertEquals(5 + 5 * StrainCatalog.getAll().size() + 1 + 16 + 1, recipes.size());
        assertEquals(4, jei.catalysts.get(BrimetroJeiPlugin.WORKSHOP_TYPE).size());
        assertTrue(jei.layout(BrimetroJeiPlugin.WORKSHOP_TYPE, recipes.get(1)).get(1).contains("brimetro:grinder"));
        assertTrue(jei.info.containsKey(StrainCatalog.HERBARIUM.get()));
    }
}
