/*
 * Hooks strain catalog validation into Fabric's synchronous resource reloading under the id built
 * from "strain_validation", handing the resource manager to CatalogReloadValidator on each reload.
 */
package net.brimetro.fabric;

import net.brimetro.Brimetro;
import net.brimetro.world.strain.CatalogReloadValidator;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public final class CatalogReloadListener implements SimpleSynchronousResourceReloadListener {
	@Override
	public class_2960 getFabricId() {
		return Brimetro.id("strain_validation");
	}

	@Override
	public void method_14491(class_3300 manager) {
		// A new validator is built on every reload, so no validator state carries over from one
		// reload to the next.
		new CatalogReloadValidator().method_14491(manager);
	}
}
