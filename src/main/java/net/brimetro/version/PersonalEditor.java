/*
 * Static factory for the Herbarium history notepad, never instantiated; history builds a
 * MultiLineEditBox at the given position and size, with the translated herbarium history text as
 * its placeholder.
 */
package net.brimetro.version;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The Herbarium's history notepad: a multi-line editable box without background
 * or text shadow. */
public final class PersonalEditor {

	private PersonalEditor() {
	}

	public static MultiLineEditBox history(Font font, int x, int y, int width, int height) {
		MutableComponent placeholder = Component.translatable("herbarium.brimetro.history_botany");
		// Position and style are set on the builder first, and build then takes the font, the box
		// size and the placeholder shown while the box is empty.
		return MultiLineEditBox.builder().setX(x).setY(y).setShowBackground(false).setTextColor(0xFF273D27).setTextShadow(false).build(font, width, height, placeholder);
	}
}
