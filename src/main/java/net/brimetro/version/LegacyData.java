package net.brimetro.version;

import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

/**
 * Record around a stack's tag, built from a stack by get or edited in place through update's
 * callback.
 */
public record LegacyData(class_2487 tag) {
	public class_2487 copyTag() {
		return this.tag.method_10553();
	}

	public static LegacyData get(class_1799 stack) {
		// Returns null rather than a wrapper, so callers must check for null.
		if (!stack.method_7985()) {
			return null;
		}

		return new LegacyData(stack.method_7969().method_10553());
	}

	public static void update(String key, class_1799 stack, Consumer<class_2487> updater) {
		updater.accept(stack.method_7948());
	}
}
