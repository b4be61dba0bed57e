/*
 * The mod's sound events: the smoke of a pipe or joint, the end of a smoke, and a bong's bubbling.
 * Each is registered under its own id when the class loads, so initialize only has to be called
 * once during start-up.
 */
package net.brimetro.index;

import net.brimetro.Brimetro;
import net.brimetro.platform.PlatformRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class BrimetroSounds {
	public static final SoundEvent SMOKING = register("smoking");
	public static final SoundEvent SMOKING_FINISH = register("smoking_finish");
	public static final SoundEvent BONG = register("bong");

	private BrimetroSounds() {
	}

	private static SoundEvent register(String path) {
		Identifier id = Brimetro.id(path);
		return PlatformRegistry.registerDirect(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	public static void initialize() {
		Brimetro.LOGGER.info("Registered Brimetro sounds");
	}
}
