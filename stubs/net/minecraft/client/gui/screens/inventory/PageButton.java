/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A book's page arrow. */
public class PageButton extends Button {
    public PageButton(int x, int y, boolean forward, Button.OnPress onPress, boolean playTurnSound) {
        super(x, y, 23, 13, Component.literal(forward ? ">" : "<"), onPress, DEFAULT_NARRATION);
    }
}
