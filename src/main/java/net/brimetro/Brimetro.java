/*
 * Holds the mod's namespace and logger and runs common start-up. init calls each registry's
 * initialize in a fixed sequence, then logs the strain lineage count that StrainCatalog holds
 * after its own initialize has run.
 */
package net.brimetro;

import net.brimetro.index.BrimetroBlocks;
import net.brimetro.index.BrimetroEffects;
import net.brimetro.index.BrimetroEntities;
import net.brimetro.index.BrimetroItems;
import net.brimetro.index.BrimetroRecipeTypes;
import net.brimetro.index.BrimetroSounds;
import net.brimetro.world.collection.CollectionRegistry;
import net.brimetro.world.strain.CropVisualRegistry;
import net.brimetro.world.strain.PersonalRegistry;
import net.brimetro.world.strain.StrainCatalog;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Brimetro {
	public static final String MOD_ID = "brimetro";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	
	/**
	 * Builds an identifier in the mod namespace, so id("icon.png") gives brimetro:icon.png.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
	
	public static void init() {
		BrimetroSounds.initialize();
		BrimetroRecipeTypes.initialize();
		BrimetroEffects.initialize();
		BrimetroEntities.initialize();
		BrimetroBlocks.initialize();
		BrimetroItems.initialize();
		StrainCatalog.initialize();
		CropVisualRegistry.initialize();
		CollectionRegistry.initialize();
		PersonalRegistry.initialize();
		// Reads the catalog only after StrainCatalog.initialize has run above, so the count
		// reflects registered lineages.
		LOGGER.info("Brimetro common initialized with {} strain lineages", StrainCatalog.getAll().size());
	}
}
