/*
 * Holds a static factory for a research-trade button; create returns null for every screen, and
 * the class cannot be instantiated.
 */
package net.brimetro.client.gui;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

public final class TradeResearchButton {
    private TradeResearchButton() {}

    /** Currently provides no button for any screen. */
    public static Button create(Screen screen) {
        return null;
    }
}
