package net.brimetro.version;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Contract for a sent payload: an identifier plus writing itself into a buffer.
 */
public interface LegacyPayload {
	class_2960 id();

	void write(class_2540 buffer);
}
