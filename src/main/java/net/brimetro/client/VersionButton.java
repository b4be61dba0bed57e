/*
 * Base for the mod's buttons that draw their own face: the widget's render step hands over to
 * renderButtonContents with the mouse position and partial tick.
 */
package net.brimetro.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class VersionButton extends Button {
    protected VersionButton(int x, int y, int width, int height, Component message,
            OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message, onPress, narration);
    }

    @Override
    protected final void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderButtonContents(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderButtonContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
