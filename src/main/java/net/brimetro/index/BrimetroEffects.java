/*
 * Registers the peace effect through registerForHolder, which yields a Holder rather than a
 * RegistryHandle; initialize only logs, and calling it triggers the static registration.
 */
package net.brimetro.index;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.brimetro.world.effects.PeaceEffect;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;

public final class BrimetroEffects {
	public static final Holder<MobEffect> PEACE = PlatformRegistry.registerForHolder(
			BuiltInRegistries.MOB_EFFECT,
			Brimetro.id("peace"),
			PeaceEffect::new
	);

	private BrimetroEffects() {
	}

	public static void initialize() {
		Brimetro.LOGGER.info("Registered Brimetro effects");
	}
}
