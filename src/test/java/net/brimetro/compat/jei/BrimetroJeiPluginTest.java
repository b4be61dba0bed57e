/*
 * Loads the JEI plugins found at the mod's own code location and checks the workshop category:
 * every catalogue strain needs a layout showing its bud and three of its brownies, the grinder
 * must be a catalyst, and the herbarium must have an info page.
 */
package net.brimetro.compat.jei;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import mezz.jei.library.load.PluginLoader;
import net.brimetro.Brimetro;
import net.brimetro.host.Host;
import net.brimetro.index.BrimetroItems;
import net.brimetro.world.strain.StrainCatalog;
import net.brimetro.world.strain.StrainDefinition;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class BrimetroJeiPluginTest {
    @Test
    void thePluginShowsEachCatalogueStrainsChainWithTheWorkshopStationsAndInfoPages() throws Exception {
        // The NeoForge host is built only for its start-up, so the catalogue and items are
        // registered before JEI loads.
        new Host(true);
        PluginLoader jei = PluginLoader.load(Path.of(Brimetro.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        List<String> layouts = jei.recipes.get(BrimetroJeiPlugin.WORKSHOP_TYPE).stream()
                .map(recipe -> jei.layout(BrimetroJeiPlugin.WORKSHOP_TYPE, recipe).toString()).toList();
        for (StrainDefinition strain : StrainCatalog.getAll()) {
            String bud = new ItemStack(strain.getBudItem()).toString();
            // The stack's text includes its count, so a layout must show exactly 3 brownies to
            // match.
            String brownies = new ItemStack(strain.getBrownieItem(), 3).toString();
            // The strain id is the failure message.
            assertTrue(layouts.stream().anyMatch(layout -> layout.contains(bud) && layout.contains(brownies)), strain.getId());
        }
        assertTrue(jei.catalysts.get(BrimetroJeiPlugin.WORKSHOP_TYPE).stream().anyMatch(stack -> stack.is(BrimetroItems.GRINDER.get())));
        assertTrue(jei.info.containsKey(StrainCatalog.HERBARIUM.get()));
    }
}
