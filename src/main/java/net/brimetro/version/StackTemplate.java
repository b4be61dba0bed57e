/*
 * Holds a private copy of an item stack that can be copied out again. It is built by copying the
 * stack and every read returns a fresh copy, so callers never share the held stack.
 */
package net.brimetro.version;

import com.mojang.serialization.Codec;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6880;

public final class StackTemplate {
	/**
	 * Decoding goes through the standard item stack codec and wraps the result, and encoding hands
	 * back a fresh copy made by create.
	 */
	public static final Codec<StackTemplate> CODEC = class_1799.field_24671.xmap(StackTemplate::fromNonEmptyStack, StackTemplate::create);
	private final class_1799 value;

	private StackTemplate(class_1799 value) {
		this.value = value.method_7972();
	}

	public static StackTemplate fromNonEmptyStack(class_1799 value) {
		return new StackTemplate(value);
	}

	public class_1799 create() {
		return this.value.method_7972();
	}

	public StackTemplate withCount(int count) {
		// A new template is returned, and this one keeps its own count.
		return new StackTemplate(this.value.method_46651(count));
	}

	public int count() {
		return this.value.method_7947();
	}

	public class_6880<class_1792> item() {
		return this.value.method_7909().method_40131();
	}
}
