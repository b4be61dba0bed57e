package net.brimetro.version;

import com.mojang.serialization.Codec;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6880;

/**
 * Template around one stack: both construction and create pass the stack through method_7972, so
 * the held field is never handed out directly.
 */
public final class LegacyStackTemplate {
	/**
	 * Decoding wraps a stack via fromNonEmptyStack, and encoding yields a stack via create.
	 */
	public static final Codec<LegacyStackTemplate> CODEC = class_1799.field_24671.xmap(
		LegacyStackTemplate::fromNonEmptyStack,
		LegacyStackTemplate::create
	);

	private final class_1799 value;

	private LegacyStackTemplate(class_1799 stack) {
		this.value = stack.method_7972();
	}

	public static LegacyStackTemplate fromNonEmptyStack(class_1799 stack) {
		return new LegacyStackTemplate(stack);
	}

	public class_1799 create() {
		return this.value.method_7972();
	}

	public LegacyStackTemplate withCount(int count) {
		// Returns a new template rather than reassigning this one's final field.
		return new LegacyStackTemplate(this.value.method_46651(count));
	}

	public int count() {
		return this.value.method_7947();
	}

	public class_6880<class_1792> item() {
		return this.value.method_7909().method_40131();
	}
}
