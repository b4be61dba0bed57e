/*
 * Gives a personal strain stack the colour it is drawn with, as a dyed colour on the stack.
 */
package net.brimetro.version;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;

public final class PersonalVisuals {
	private PersonalVisuals() {
	}

	public static void color(ItemStack stack, int rgb) {
		stack.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb));
	}
}
