/*
 * Redraws the loaded world after a personal strain's palette order changed, so crops already on
 * screen take the new block tints.
 */
package net.brimetro.version;

import net.minecraft.client.Minecraft;

public final class PersonalPaletteRefresh {
	private PersonalPaletteRefresh() {
	}

	public static void refresh() {
		Minecraft client = Minecraft.getInstance();
		if (client != null) client.levelRenderer.allChanged();
	}
}
